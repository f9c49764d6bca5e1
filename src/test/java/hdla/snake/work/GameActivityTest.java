/*
 * Drives the snake game end to end under Robolectric: it launches GameActivity from the manifest's
 * launcher intent and steps its game thread one tick at a time through ShadowBoardSurface. Each
 * tick draws into a 400x240 bitmap of 20x12 tiles, so tests read tile colours and compare them
 * with the element bitmaps. They also send swipes to the Plane and check head position, score,
 * length and how the activity finishes. Ticks come only from the test thread, and until one is
 * given the game thread stays blocked.
 */
package hdla.snake.work;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import hdla.snake.work.Plane.MoveDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoardSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {

	/** Starts the game as the launcher does, through the intent that the manifest declares. */
	private static ActivityController<GameActivity> launchController() {
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("hdla.snake.work");
		// Fails early if the launcher entry no longer resolves to GameActivity.
		assertEquals(GameActivity.class.getName(), start.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, after which the game thread
		// is running.
		return Robolectric.buildActivity(GameActivity.class, start).setup();
	}

	private static GameActivity launch() {
		return launchController().get();
	}

	private static ShadowBoardSurface board(GameActivity activity) {
		// Returns the shadow attached to the board view, whose tick and screen control and expose
		// the game loop.
		return Shadow.extract(activity.SnakesWorld);
	}

	/** Touches the board at each point in turn: down at the first, moves, up at the last. */
	private static void swipe(Plane plane, float... points) {
		for (int i = 0; i < points.length; i += 2) {
			// With six coordinates, i is 0, 2 and 4: down at the first pair, move at the second,
			// and up at the last, since points.length - 2 is 4.
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			plane.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, points[i], points[i + 1], 0));
		}
	}

	private static int tileColour(Bitmap screen, int x, int y) {
		// Samples the centre pixel of a tile, so tile (1,4) is read at pixel (30,90).
		return screen.getPixel(x * 20 + 10, y * 20 + 10);
	}

	@Test
	public void startShowsScoreAndBoardAndStartsTheGameThread() throws Exception {
		ActivityController<GameActivity> controller = launchController();
		GameActivity activity = controller.get();

		assertEquals("Score: 0", activity.tvResult.getText().toString());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertSame(activity.findViewById(R.id.GameLayout), activity.SnakesWorld.getParent());
		assertTrue(activity.SnakesWorld.GraphicTherad.isAlive());

		// Leaving the screen ends the thread, which waits for its first tick; as the activity may
		// be recreated, that end is no game over.
		controller.pause().stop().destroy();
		board(activity).tick();
		// The timeout makes a thread that never ends fail the next assertion instead of hanging
		// the test.
		activity.SnakesWorld.GraphicTherad.join(5000);
		assertFalse(activity.SnakesWorld.GraphicTherad.isAlive());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void firstTickDrawsFrameSnakeAndAppleOverTheBackground() throws Exception {
		GameActivity activity = launch();
		Plane plane = activity.SnakesWorld;
		board(activity).tick();

		Bitmap screen = board(activity).screen;
		// Reference colours are the top-left pixels of the element bitmaps the Plane draws with.
		int frame = plane.FrameElement.getPixel(0, 0);
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 12; y++) {
				boolean ring = x == 0 || y == 0 || x == 19 || y == 11;
				assertEquals("tile " + x + "," + y, ring, tileColour(screen, x, y) == frame);
			}
		}
		// A 20x12 ring holds 240 - 18*10 = 60 tiles.
		assertEquals(60, plane.Frame.size());
		int snake = plane.TheSnake.oneSnakeElement.getPixel(0, 0);
		// After the first tick the snake covers column 1, rows 1 to 4, with its head at row 4.
		for (int y = 1; y <= 4; y++) {
			assertEquals(snake, tileColour(screen, 1, y));
		}
		assertEquals(plane.TheFood.OneFoodElement.getPixel(0, 0), tileColour(screen, 10, 10));
		assertEquals(plane.Background.getPixel(0, 0), tileColour(screen, 5, 5));
	}

	@Test
	public void snakeMovesOneTileDownEachTick() throws Exception {
		GameActivity activity = launch();
		board(activity).tick();
		assertEquals(new BasicElement(1, 4), activity.SnakesWorld.TheSnake.GetFirsSnakesElement());
		board(activity).tick();
		assertEquals(new BasicElement(1, 5), activity.SnakesWorld.TheSnake.GetFirsSnakesElement());
	}

	@Test
	public void swipeTurnsTheSnakeButNotStraightBackNorAlongAStraightAxis() throws Exception {
		GameActivity activity = launch();
		Plane plane = activity.SnakesWorld;
		board(activity).tick();

		swipe(plane, 100, 100, 110, 102, 200, 120);
		board(activity).tick();
		// A mostly rightward swipe (dx 100, dy 20) turns the heading right, so the head goes from
		// (1,4) to (2,4).
		assertEquals(new BasicElement(2, 4), plane.TheSnake.GetFirsSnakesElement());

		swipe(plane, 200, 100, 190, 102, 100, 120);
		board(activity).tick();
		// A leftward swipe would reverse the snake, so it keeps going right.
		assertEquals(new BasicElement(3, 4), plane.TheSnake.GetFirsSnakesElement());

		swipe(plane, 100, 100, 100, 110, 100, 200);
		board(activity).tick();
		// A purely vertical swipe also leaves the heading right.
		assertEquals(new BasicElement(4, 4), plane.TheSnake.GetFirsSnakesElement());
	}

	@Test
	public void eatingTheAppleGrowsTheSnakeScoresTenAndMovesTheApple() throws Exception {
		GameActivity activity = launch();
		Plane plane = activity.SnakesWorld;
		// Seven ticks take the head down column 1 from row 4 to row 10, and after the right turn
		// nine more bring it to the apple's tile at (10,10).
		for (int i = 0; i < 7; i++) {
			board(activity).tick();
		}
		swipe(plane, 100, 100, 110, 102, 200, 120);
		for (int i = 0; i < 9; i++) {
			board(activity).tick();
		}
		assertEquals(new BasicElement(10, 10), plane.TheSnake.GetFirsSnakesElement());
		// Length is compared across the next tick, after which the snake has grown by one.
		int length = plane.TheSnake.Snake.size();

		board(activity).tick();
		// Runs queued main-thread work before the score text is read.
		shadowOf(getMainLooper()).idle();

		assertEquals(length + 1, plane.TheSnake.Snake.size());
		assertEquals("Score: 10", activity.tvResult.getText().toString());
		BasicElement apple = plane.TheFood.GetFood();
		assertFalse(plane.TheSnake.IsElementUderTheSnake(apple));
		// The new apple must lie inside the frame, on columns 1 to 18 and rows 1 to 10.
		assertTrue(apple.x > 0 && apple.x < 19 && apple.y > 0 && apple.y < 11);
	}

	@Test
	public void runningIntoTheFrameEndsTheGameWithResultOne() throws Exception {
		GameActivity activity = launch();
		// The head reaches the bottom row of the frame on tick 8; tick 9 sees it.
		for (int i = 0; i < 9; i++) {
			board(activity).tick();
		}
		// Waits for the game thread to end after it has seen the collision, before the activity's
		// result is checked.
		activity.SnakesWorld.GraphicTherad.join(5000);

		assertFalse(activity.SnakesWorld.GraphicTherad.isAlive());
		assertTrue(activity.isFinishing());
		assertEquals(1, shadowOf(activity).getResultCode());
	}

	@Test
	public void snakeCollidesWithItselfOnlyWhenTheHeadMeetsItsBody() {
		// The snake is built directly on a launched board's Plane and moved by hand, without game
		// ticks.
		Snake snake = new Snake(launch().SnakesWorld);
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888));
		snake.AddNewSnakeElement();
		// Turning right, then up, then left makes a tight loop, and only the final left turn
		// brings the head onto the body.
		for (MoveDirection turn : new MoveDirection[] {MoveDirection.RIGHT, MoveDirection.UP}) {
			snake.SetDirection(turn);
			snake.CalculateNewPosition();
			snake.DrawSnake(canvas);
			assertFalse(snake.IsThereCollisionWithItself());
		}
		snake.SetDirection(MoveDirection.LEFT);
		snake.CalculateNewPosition();
		snake.DrawSnake(canvas);
		assertTrue(snake.IsThereCollisionWithItself());
	}
}
