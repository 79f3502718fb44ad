/*
 * Draws the layer text either as one string at x, y or, when lineReturn is set, split at line
 * separators and each paragraph wrapped to width pixels. Each wrapped line's baseline is h pixels
 * below the last. getLines reads fontMetrics, which drawString fills first.
 */
package fenrolio.process.graphics.graphics2d.layer;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class TextLayer extends Graphics2DProcessLayer{

	FontMetrics fontMetrics;

	@Override
	public void paint(Graphics2D g) {
		g.setColor(color);
		g.setFont(font);

		if( lineReturn){
			drawString( g, text, x, y, width, height);
		}else{
			drawString( g, text, x, y);
		}
	}

	//文字列描画メソッド(改行・折り返しあり)
	public void drawString(Graphics g,String str,int x,int y,int w,int h) {

		g.setColor(color);
		g.setFont(font);

		fontMetrics = g.getFontMetrics();

		// String.split drops trailing empty pieces, so trailing separators add no lines, but an
		// empty paragraph inside still yields one empty line and advances y.
		String lin[] = str.split(  System.getProperty("line.separator"));

		String tmp[][] = new String[lin.length][];


		for(int i = 0; i < lin.length; i++){
			tmp[i] = getLines(lin[i], w);
		}
		String[][] line = tmp;

		int temp = y;
		for(int i = 0; i < line.length; i++){
			for(int j = 0; j < line[i].length; j++){
			drawString(g, line[i][j], x, temp);
			temp += h;
			}
		}



	}

	//文字列描画メソッド
	public void drawString(Graphics g,String str,int x,int y) {
		g.setFont(font);
		g.drawString(str, x, y);
	}

	//幅を超える位置で文字列を分割する
	private String[] getLines(String lin, int width){
		// Example with every character 10 wide and width 25: "abcdef" gives stopAt {2, 4, 0} and
		// lines "ab", "cd", "ef".
		char ch[] = lin.toCharArray();
		int[] stopAt = null;
		int n = 0;
		int dummy = 1;
		// The check runs before adding character i, so once a line's sum exceeds width the break
		// goes one character back and the sum restarts with that character. This pass only counts
		// lines.
		for(int i = 0; i < lin.length(); i++){
			if (width < n){
				dummy++;
				n = 0 + fontMetrics.charWidth(ch[i-1]);
			}
			n += fontMetrics.charWidth(ch[i]);
		}
		stopAt = new int[dummy];
		n = 0;
		dummy = 0;
		for(int i = 0; i < lin.length(); i++){
			if (width < n){
				stopAt[dummy] = i-1;
				dummy++;
				n = 0 + fontMetrics.charWidth(ch[i-1]);
			}
			n += fontMetrics.charWidth(ch[i]);
		}
		String[] line = new String[stopAt.length];
		line[0] = lin.substring(0, stopAt[0]);
		for(int i = 1; i < line.length-1; i++){
			line[i] = lin.substring(stopAt[i-1], stopAt[i]);
		}
		if(2 <= stopAt.length){
			line[line.length-1] = lin.substring(stopAt[stopAt.length-2], lin.length());
		}else{
			line[line.length-1] = lin.substring(stopAt[0], lin.length());
		}

		return line;
	}
}
