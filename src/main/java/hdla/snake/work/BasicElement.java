/*
 * A grid cell position whose equality compares only the x and y cell indices.
 */
package hdla.snake.work;

public class BasicElement {
	public int x;
	public int y;
	
	public BasicElement(int xP, int yP){
		this.x=xP;
		this.y=yP;
	}
	
	@Override
	public boolean equals(Object o){
		boolean bResult = false;
		if(x == ((BasicElement)o).x && y == (((BasicElement)o).y)){
			bResult = true;
		}
		return bResult;
	}

}
