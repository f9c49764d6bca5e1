/*
 * Gives SurfaceView a holder that lets the game loop draw without a device surface and advance one
 * step at a time. The loop's getSurface call blocks on next until tick releases a permit,
 * lockCanvas draws into screen, and unlockCanvasAndPost releases posted. Both semaphores start at
 * zero, so nothing runs until the first tick.
 */
package hdla.snake.work;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test stand-in for the device's part of the board: on a device the system gives a SurfaceView
 * its surface, while Robolectric's FakeSurfaceHolder has none. This holder's surface is valid, its
 * canvas draws into a 400x240 bitmap (20x12 tiles of 20 px), and the game loop waits before each
 * tick until the test lets it run one.
 */
@Implements(SurfaceView.class)
public class ShadowBoardSurface extends ShadowSurfaceView {
	final Bitmap screen = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
	/**
	 * A Surface from a one-image ImageReader of the board's size gives the holder something valid
	 * to return.
	 */
	private final Surface surface = ImageReader.newInstance(400, 240, PixelFormat.RGBA_8888, 1).getSurface();
	private final Semaphore next = new Semaphore(0);
	private final Semaphore posted = new Semaphore(0);

	private final SurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Surface getSurface() {
			// The game loop asks for the surface at the start of every tick.
			next.acquireUninterruptibly();
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			// Every frame gets a new Canvas on the same bitmap, so tests read the last posted
			// frame from screen.
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			posted.release();
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** Lets the game loop run one tick and waits until it has posted its canvas. */
	void tick() throws InterruptedException {
		next.release();
		// Five seconds bounds the wait, so a loop that stopped fails here instead of hanging.
		assertTrue("no tick was posted", posted.tryAcquire(5, TimeUnit.SECONDS));
	}
}
