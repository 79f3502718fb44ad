/*
 * Holds the drawing state shared by every 2D layer kind: position, size, vertex arrays, fill flag,
 * color, image index, text and font settings, a clipping rectangle and the driver that owns the
 * images. Subclasses override paint and read only the fields they need, while the base paint draws
 * nothing. Color starts as white.
 */
package fenrolio.process.graphics.graphics2d.layer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import fenrolio.process.driver.GraphicsProcessDriver;

//汎用2Dグラフィックプロセスレイヤー
public class Graphics2DProcessLayer{

	public int index;
	public int x, y;

	public int[] vectorX,vectorY;
	public int width, height;
	public boolean fill;

	public Color color;
	public double z;

	public int imageID;

	public String text;
	/**
	 * When true, TextLayer wraps text to width and steps each line down by height.
	 */
	public boolean lineReturn = true;
	public Font font;
	public boolean bold = false, italic = false;
	public boolean resizing = false;
	public boolean clipping = false;
	/**
	 * Source rectangle in image pixels, read by GraphicsLayer only while clipping is true, which
	 * it checks before resizing.
	 */
	public int clippingX, clippingY, clippingWidth, clippingHeight;

	public GraphicsProcessDriver driver;

	public void setLayerVector( int v_x[], int v_y[]){
		vectorX = v_x;
		vectorY = v_y;
	}
	/**
	 * Reuses the current arrays when they already hold two entries, so both must be non-null, and
	 * arrays handed to the other overload are overwritten in place.
	 */
	public void setLayerVector( int v_x1, int v_y1, int v_x2, int v_y2){
		if( (vectorX.length == 2) == false){
			vectorX = new int[2];
		}
		if( (vectorY.length == 2) == false){
			vectorY = new int[2];
		}
		vectorX[0] = v_x1;
		vectorY[0] = v_y1;
		vectorX[1] = v_x2;
		vectorY[1] = v_y2;
	}

	public Graphics2DProcessLayer(){
		this.color = Color.white;
	}

	public void disposeResource(){
		color = null;
		text = null;
		font = null;
	}

	//描画実行メソッド
	public void paint( Graphics2D g){
	}


	//文字列設定系メソッド
	public void setFont( Font font){
		this.font = font;
	}

	/**
	 * Each font setter rebuilds the Font from the current one and returns early when font is null,
	 * so setFont must run first.
	 */
	public void setFontSize( int size){
		if( font == null){
			return;
		}

		String font_name = font.getName();
		int font_style = font.getStyle();

		setFont( new Font( font_name, font_style, size));
	}


	public void setFontName( String font_name){
		if( font == null){
			return;
		}

		int font_style = font.getStyle();
		int prev_size = font.getSize();

		setFont( new Font( font_name, font_style, prev_size));
	}

	public void setFontBold( boolean bold){
		if( font == null){
			return;
		}

		int font_style = font.getStyle();
		int prev_size = font.getSize();
		String font_name = font.getName();

		this.bold = bold;
		// Style is rebuilt from both flags with italic first, so bold and italic together give
		// ITALIC alone.
		if( this.italic){
			font_style = Font.ITALIC;
		}else if(this.bold){
			font_style = Font.BOLD;
		}else{
			font_style = Font.PLAIN;
		}

		setFont( new Font( font_name, font_style, prev_size));
	}

	public void setFontItalic( boolean italic){
		if( font == null){
			return;
		}

		int font_style = font.getStyle();
		int prev_size = font.getSize();
		String font_name = font.getName();

		this.italic = italic;
		if( this.italic){
			font_style = Font.ITALIC;
		}else if(this.bold){
			font_style = Font.BOLD;
		}else{
			font_style = Font.PLAIN;
		}

		setFont( new Font( font_name, font_style, prev_size));
	}
}
