/*
 * Runs the snake game on a background thread that sleeps 300 ms between frames while the surface
 * is valid. Each frame it turns the latest swipe into a direction, advances the snake's pending
 * head, checks the current head against the food, its own body and the border, and redraws the
 * background, food, snake and border. Touch events on the UI thread only write the swipe start and
 * end points that the loop reads. When a collision sets the state to stopped, or the activity
 * stops it, the loop exits and reports the end to the activity.
 */
package hdla.snake.work;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;

public class Plane extends SurfaceView implements Runnable , View.OnTouchListener{

	enum GameState {RUNNING, STOPPED};
	enum MoveDirection {UP, DOWN, LEFT , RIGHT};
	
	//*****************Constants
	int ControlsSize=0;
	int FrameElementSize=0;
	final int ControlLeftOffset = 5;
	final int ControlRightOffset = 3;
	//**************************
	
	
	ArrayList<BasicElement> Frame= null;
	Bitmap FrameElement, Background;
	Thread GraphicTherad=null;
	
	SurfaceHolder holder;
	boolean isDirectionCalcualted;
	
	/**
	 * Swipe points in pixels, written by onTouch on the UI thread and read by the game loop each
	 * frame.
	 */
	float StartX, StartY, FinishX, FinishY;
	boolean bIsFrameCalculated;
	
	/**
	 * Written by collision checks on the game thread and by the activity on destroy; volatile so
	 * the loop condition sees the stop.
	 */
	volatile GameState GState;
	
	Snake TheSnake;
	Food TheFood;
	
	Context cont;
	GameActivity Activity;
	
	/**
	 * The snake, food and bitmaps are created before the game thread starts, because its loop uses
	 * them at once.
	 */
	public Plane(Context context,  GameActivity activity) {
		super(context);
		cont = context;
		this.setOnTouchListener(this);
		Activity = activity;

		FrameElement = BitmapFactory.decodeResource(this.getResources(), R.drawable.border_element);		
		Background = BitmapFactory.decodeResource(this.getResources(), R.drawable.background);
		GState=GameState.RUNNING;
		FrameElementSize=FrameElement.getWidth();
		
		Frame= new ArrayList<BasicElement>();
		
		holder=getHolder();
		TheSnake = new Snake(this);
		TheFood = new Food(this);
		
		GraphicTherad = new Thread(this);
		GraphicTherad.start();
		
		bIsFrameCalculated=false;
		isDirectionCalcualted=false;

	}
	
	@Override
	public void run() {
		while(GState==GameState.RUNNING){			
			if(holder.getSurface().isValid()){
				CalculateDirection(StartX, StartY, FinishX, FinishY);
				Canvas canvas=holder.lockCanvas();
				
				canvas.drawColor(Color.GRAY);
				canvas.drawBitmap(Background, 0 , 0, null);
			
				// The first frame builds the border from the canvas size and skips collision
				// checks; its Draw also creates the food cell, so later checks never see null
				// food.
				if(!bIsFrameCalculated){
					CalculateFrame(canvas);
					TheSnake.CalculateNewPosition();
					Draw(canvas);
					bIsFrameCalculated=true;
				}	
				else{
					// The new head cell is only computed here and joins the body in Draw, so the
					// checks examine the head already in the list, and Draw is skipped once a
					// check stops the game.
					TheSnake.CalculateNewPosition();
					CheckForColisions(canvas);
					if(GState==GameState.RUNNING){
						Draw(canvas);
					}
				}
				holder.unlockCanvasAndPost(canvas);
				
				try {					
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Runs on the game thread after the loop exits, whether a collision or the activity
		// stopped it.
		Activity.TheGameIsFinished();
	}

	private void CheckForColisions(Canvas canvas) {
		//checking for collisions
		CheckForColisionWithFood(canvas);
		CheckForColisionWithItsself(canvas);
		CheckForColisionWithFrame(canvas);		
	}

	private void CheckForColisionWithFood(Canvas canvas) {
		BasicElement SnakeFirstElement=TheSnake.GetFirsSnakesElement();	
		BasicElement Food=TheFood.GetFood();
		
		if(SnakeFirstElement.equals(Food)){
			// Growth is deferred: the snake keeps its tail on the next DrawSnake, so the body
			// gains one cell.
			TheSnake.AddNewSnakeElement();
			IncrementResut();
			
			//Generate new valid place
			do{
				// Retries until the apple lands on neither the snake, the cell its head moves to on
				// this tick, nor the frame.
				TheFood.GenerateNewFoodPosition(canvas);
				Food=TheFood.GetFood();
			}while(TheSnake.IsElementUderTheSnake(Food) || IsElementUderTheFrame(Food)
					|| Food.equals(new BasicElement(TheSnake.FirstElementLastX, TheSnake.FirstElementLastY)));		
		}
	}
	
	private void CheckForColisionWithItsself(Canvas canvas) {
		if(TheSnake.IsThereCollisionWithItself()){
			GState = GameState.STOPPED;
		}
	}

	private void CheckForColisionWithFrame(Canvas canvas) {
		if(IsElementUderTheFrame(TheSnake.GetFirsSnakesElement())){
			GState = GameState.STOPPED;
		}
	}

	
	private void Draw(Canvas canvas) {		
		TheFood.DrawFood(canvas);		
		TheSnake.DrawSnake(canvas);
		DrawFrame(canvas);
	}

	private void DrawFrame(Canvas canvas) {
		for(int i=0; i<Frame.size(); i++){
			canvas.drawBitmap(FrameElement, Frame.get(i).x*FrameElementSize, Frame.get(i).y*FrameElementSize, null);
		}		
	}

	/**
	 * Serves both the head and candidate apple cells, comparing by cell coordinates through
	 * BasicElement.equals.
	 */
	private boolean IsElementUderTheFrame(BasicElement Element){
		boolean bResult =false;
		for(int i=0; i<Frame.size(); i++ ){
			if(Element.equals(Frame.get(i))){
				bResult = true;
				break;
			}
		}		
		return bResult;		
	}

	// ************************************************************
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//Overlaying  with the draw ocurance
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		switch(event.getAction()){
		
		case MotionEvent.ACTION_DOWN:
			StartX = event.getX();
			StartY = event.getY();
			// The last swipe's finish would turn the snake toward it before the first move.
			FinishX = StartX;
			FinishY = StartY;
			break;
			
		case MotionEvent.ACTION_UP:
			FinishX = event.getX();
			FinishY = event.getY();
			break;
			
		case MotionEvent.ACTION_MOVE:
			//Have to start new line, if the previous was finished
			if(isDirectionCalcualted){
				StartX = event.getX();
				StartY = event.getY();	
				isDirectionCalcualted = false;
			}
			
			FinishX = event.getX();
			FinishY = event.getY();
			break;
			
		default:
			break;		
		}		
		return true;
	}
	
	//Turns the swipe into a new snake direction
	private void CalculateDirection(float sX, float sY, float fX, float fY)
	{
		// A swipe that leaves either coordinate exactly unchanged sets no direction, so a tap,
		// whose finish was reset to its start on ACTION_DOWN, keeps the current direction.
		if(sX!=fX && sY!=fY)
		{
			// Example: start (100,200) and finish (300,210) give dx 200 over dy 10, and the start
			// x is smaller, so RIGHT.
			if(Math.abs(sX-fX)>Math.abs(sY-fY))//Horisontal
			{
				if(sX>fX){
					TheSnake.SetDirection(MoveDirection.LEFT);
				}else{
					TheSnake.SetDirection(MoveDirection.RIGHT);
				}
			}else//Vertical
			{
				if(sY>fY){
					TheSnake.SetDirection(MoveDirection.UP);
				}
				else{
					TheSnake.SetDirection(MoveDirection.DOWN);
				}
			}
			// Makes the next ACTION_MOVE start a new segment from the current finger point, so one
			// long drag can turn more than once.
			isDirectionCalcualted=true;
		}
		
	}

	/**
	 * Border cells are those in the outermost row or column of the grid that fits the canvas; a
	 * 20x15 grid gives 2*20+2*15-4 = 66 cells.
	 */
	private void CalculateFrame(Canvas canvas) {
		int MaxDrawableX=canvas.getWidth()/FrameElementSize;
		int MaxDrawableY=canvas.getHeight()/FrameElementSize;
		Frame.clear();
		
		for(int x=0; x<MaxDrawableX; x++){
			for(int y=0; y<MaxDrawableY; y++){
				if(x==0||y==0||(MaxDrawableX-1)==x||(MaxDrawableY-1)==y){
					Frame.add(new BasicElement(x, y));
				}		
		}}
	}
	
	public void IncrementResut(){
		Activity.IncrementResutView();
	}

}
