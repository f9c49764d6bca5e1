/*
 * Keeps the body as a list of grid cells from the tail at index 0 to the head at the last index,
 * plus a pending head cell. CalculateNewPosition moves the pending cell one step each tick in the
 * current direction. DrawSnake appends that cell as the new head, drops the tail unless
 * AddNewSnakeElement asked to grow, and draws every cell. The snake starts in column 1 heading
 * down.
 */
package hdla.snake.work;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import hdla.snake.work.Plane.MoveDirection;

import java.util.ArrayList;

public class Snake {
	Bitmap oneSnakeElement=null;
	/**
	 * Pending head cell: CalculateNewPosition moves it and DrawSnake appends a new element at it,
	 * so between those calls it is one step ahead of the list's head.
	 */
	int FirstElementLastX=0;
	int FirstElementLastY=0;
	
	
	ArrayList<BasicElement> Snake=null;
	Canvas canvas;
	MoveDirection Direction;
	
	/**
	 * Set by AddNewSnakeElement and consumed by the next DrawSnake, which keeps the tail once so
	 * the length grows by one.
	 */
	boolean DontRemove;

	public Snake(Plane plane) {
		this.Snake = new ArrayList<BasicElement>();
		
		this.oneSnakeElement = BitmapFactory.decodeResource(plane.getResources(),R.drawable.snake_element);
		
		this.DontRemove=false;
		
		//make snake
		Snake.add(new BasicElement(1, 1));
		
		this.FirstElementLastY++;
		this.FirstElementLastX = 1;
		Snake.add(new BasicElement(this.FirstElementLastX, this.FirstElementLastY));
		
		this.FirstElementLastY++;
		Snake.add(new BasicElement(this.FirstElementLastX, this.FirstElementLastY));
		
		this.FirstElementLastY++;
		Snake.add(new BasicElement(this.FirstElementLastX, this.FirstElementLastY));
		
		//making direction to down
        Direction = MoveDirection.DOWN;
        
		
	}
	
	
	public void DrawSnake(Canvas canvas){
		// Appending before removing the tail keeps the list non-empty; a length of 4 stays 4 on a
		// normal tick and becomes 5 after eating.
		this.Snake.add(new BasicElement(this.FirstElementLastX, this.FirstElementLastY));
		
		if(!this.DontRemove){
		this.Snake.remove(0);
		}
		this.DontRemove=false;
		
		
		for(int i=0; i<this.Snake.size(); i++){
			canvas.drawBitmap(this.oneSnakeElement, this.Snake.get(i).x*this.oneSnakeElement.getWidth(), 
					this.Snake.get(i).y*this.oneSnakeElement.getWidth(), null);			
		}
	}
	public void AddNewSnakeElement(){
		this.DontRemove = true;
	}

	public BasicElement GetFirsSnakesElement() {
		return this.Snake.get(this.Snake.size()-1);
	}

	/**
	 * Rejects only a direct reversal: while moving DOWN, an UP swipe is ignored but LEFT is taken.
	 */
	public void SetDirection(MoveDirection NewDirection) {
		switch(this.Direction){
		case UP:
			if(MoveDirection.DOWN != NewDirection ){
				this.Direction = NewDirection;
			}
			break;
			
		case DOWN:
			if(MoveDirection.UP != NewDirection ){
				this.Direction = NewDirection;
			}
			break;
			
		case LEFT:
			if(MoveDirection.RIGHT != NewDirection ){
				this.Direction = NewDirection;
			}
			break;
			
		case RIGHT:
			if(MoveDirection.LEFT != NewDirection ){
				this.Direction = NewDirection;
			}
			break;
		}
	}


	/**
	 * Moves only the pending cell; y grows downward, matching canvas coordinates.
	 */
	public void CalculateNewPosition() {
        
        switch(this.Direction){
        case UP:
                this.FirstElementLastY-=1;
                break;
                
        case DOWN:
                this.FirstElementLastY+=1;
                break;
                
        case LEFT:
                this.FirstElementLastX-=1;
                break;
                
        case RIGHT:
                this.FirstElementLastX+=1;
                break;
        }	
	}


	public boolean IsElementUderTheSnake(BasicElement Element) {
		boolean bResult =false;
		for(int i=0; i<Snake.size(); i++ ){
			if(Element.equals(Snake.get(i))){
				bResult = true;
				break;
			}
		}		
		return bResult;	
	}
	
	/**
	 * Compares the head, the last element, with every other cell; the loop bound stops before the
	 * head itself.
	 */
	public boolean IsThereCollisionWithItself(){
		boolean bResult = false;
		
		for(int i=0; i<Snake.size()-1; i++){
			if(Snake.get(Snake.size()-1).equals(Snake.get(i))){
				bResult=true;
				break;
			}
		}
		
		return bResult;
	}
}
