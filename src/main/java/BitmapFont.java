/*
 * Draws text from a glyph strip image. For each glyph it clips the Graphics to that glyph's cell,
 * then draws the whole strip shifted so the wanted glyph lands in the cell. setClipBounds stores
 * the outer clip that every glyph clip is cut down to, and initDefaults sets spacing and line
 * height; both must run before drawing, because with zero bounds no glyph clip has a positive
 * area. drawText handles capitals, digits and a few signs through the width tables, and
 * drawMixedText adds lower case and more punctuation at fixed cell offsets. Both restore the
 * stored clip when done.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{

	/**
	 * Outer clip rectangle set by setClipBounds; each glyph clip is intersected with it, and the
	 * Graphics clip is reset to it after each string.
	 */
	static int gClipX , gClipY , gClipWidth , gClipHeight ;

	/**
	 * Advance for characters that drawText has no glyph for, and the width measureUpper counts for
	 * every character that is not a letter or digit.
	 */
	static int spaceWidth;

	/**
	 * Height of every glyph clip in drawText.
	 */
	static int lineHeight ;

	/**
	 * Gap added after each glyph in drawText and after lower-case glyphs in drawMixedText, and
	 * counted between characters by both measure methods.
	 */
	static int charSpacing ;

	/**
	 * Widths for drawText glyph indexes: 0-25 are A-Z, 26-35 are 0-9, and 36-42 are signs, of
	 * which 36 and 38-42 are drawn.
	 */
	final static int[] glyphWidths = { 6 , 6 , 6 , 6 , 6 , 6 , 6 , 6 , 5 , 3 , 5 , 5 , 7 , 5 , 6 , 6 , 6 , 6 , 6 , 5 , 6 , 6 , 7 , 7 , 7 , 7 , 5 , 1 , 5 , 5 , 5 , 5 , 5 , 5 , 5 , 5 , 5 , 5 , 5 , 5 , 5 , 5 , 5 } ;

	/**
	 * Left edge of each glyph in the strip, packed so each entry equals the previous entry plus
	 * the previous width (B at 0+6 = 6); the run restarts at 0 at index 26, where the digits
	 * begin.
	 */
	final static int[] glyphX = { 0 , 6 , 12 , 18 , 24 , 30 , 36 , 42 , 48 , 53 , 56 , 61 , 66 , 73 , 78 , 84 , 90 , 96 , 102 , 108 , 113 , 119 , 125 , 132 , 139 , 146 , 0 , 5 , 6 , 11 , 16 , 21 , 26 , 31 , 36 , 41 , 46 , 51 , 56 , 61 , 66 , 71 , 76 } ;

	/**
	 * Left edge of 'a'..'z' in the strip, packed the same way, e.g. 'q' at 86 plus width 6 puts
	 * 'r' at 92.
	 */
	final static int[] lowerGlyphX = { 0 , 6 , 12 , 18 , 24 , 30 , 34 , 40 , 46 , 49 , 52 , 58 , 62 , 69 , 74 , 80 , 86 , 92 , 96 , 101 , 105 , 110 , 116 , 123 , 129 , 135 } ;

	final static int[] lowerGlyphWidths = { 6 , 6 , 6 , 6 , 6 , 4 , 6 , 6 , 3 , 3 , 6 , 4 , 7 , 5 , 6 , 6 , 6 , 4 , 5 , 4 , 5 , 6 , 7 , 6 , 6 , 6 } ;

	/**
	 * Until this runs all three values are 0, so glyphs would touch and every drawText clip would
	 * be 0 pixels tall.
	 */
	static void initDefaults()
	{

		spaceWidth = 6 ;

		lineHeight = 7 ;

		charSpacing = 1 ;

	}

	static void drawText( Graphics g , String text , int x , int y , int anchor , int yOffset , Image img )
	{ 
		// Centring is chosen by exact equality with TOP|LEFT, not by a bit test: x moves left by
		// half the measured width, so "AB" (6+6+1 = 13) at x=100 starts at 100-6 = 94.
		if ( anchor == ( Graphics.TOP | Graphics.LEFT ) )
		{

			x -= ( measureUpper( text ) / 2 ) ;

		}

		// Upper-casing lets lower-case letters use the A-Z glyphs; measureUpper does the same, so
		// the centring width matches what is drawn.
		text = text.toUpperCase( ) ;

		for ( int i = 0 ; i < text.length() ; i ++ )
		{

			char c ;

			if ( ( ( c = text.charAt( i ) ) >= 'A' ) && ( c <= 'Z' ) )
			{

				int idx ;

				idx = c - 'A' ;

				// The clip is one glyph wide and lineHeight tall, cut to the outer bounds, so the
				// strip drawn next shows only this glyph.
				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , glyphWidths [ idx ] , lineHeight ) ) ;

				// Shifting left by the glyph's strip offset lines its column up with x: for 'B' at
				// x=101 the strip is drawn at 95, which puts column 6 at 101; yOffset selects the
				// strip row.
				g.drawImage( img , x - glyphX [ idx ] , y - yOffset , anchor ) ;

				x += glyphWidths [ idx ] + charSpacing ;

			}
			else if ( ( c > '/' ) && ( c < ':' ) )
			{

				int idx ;

				// '/' and ':' bracket '0'..'9' in ASCII, so '7' maps to index 26+7 = 33.
				idx = 26 + ( c - '0' ) ;

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , glyphWidths [ idx ] , lineHeight ) ) ;

				// Digits always come from strip row 8, whatever yOffset is.
				g.drawImage( img , x - glyphX [ idx ] , y - 8 , anchor ) ;

				x += glyphWidths [ idx ] + charSpacing ;

				// yOffset becomes 0 here, so letters and signs after the first digit are drawn
				// from strip row 0.
				yOffset = 0 ;

			}
			else if ( c == '%' )
			{

				// Index 36 is the '%' cell; the signs below use indexes 38 to 42.
				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , glyphWidths [ 36 ] , lineHeight ) ) ;

				g.drawImage( img , x - glyphX [ 36 ] , y - yOffset , anchor ) ;

				x += glyphWidths [ 36 ] + charSpacing ;

			}
			else if ( c == '.' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , glyphWidths [ 38 ] , lineHeight ) ) ;

				g.drawImage( img , x - glyphX [ 38 ] , y - yOffset , anchor ) ;

				x += glyphWidths [ 38 ] + charSpacing ;

			}
			else if ( c == '+' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , glyphWidths [ 39 ] , lineHeight ) ) ;

				g.drawImage( img , x - glyphX [ 39 ] , y - yOffset , anchor ) ;

				x += glyphWidths [ 39 ] + charSpacing ;

			}
			else if ( c == '-' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , glyphWidths [ 40 ] , lineHeight ) ) ;

				g.drawImage( img , x - glyphX [ 40 ] , y - yOffset , anchor ) ;

				x += glyphWidths [ 40 ] + charSpacing ;

			}
			else if ( c == '?' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , glyphWidths [ 41 ] , lineHeight ) ) ;

				g.drawImage( img , x - glyphX [ 41 ] , y - yOffset , anchor ) ;

				x += glyphWidths [ 41 ] + charSpacing ;

			}
			else if ( c == '!' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , glyphWidths [ 42 ] , lineHeight ) ) ;

				g.drawImage( img , x - glyphX [ 42 ] , y - yOffset , anchor ) ;

				x += glyphWidths [ 42 ] + charSpacing ;

			}
			else
			{
				// Spaces and characters without a glyph only advance the pen; nothing is drawn for
				// them.
				x += spaceWidth + charSpacing ;


			}
		}
		// Restores the outer clip so that later drawing is not confined to the last glyph cell.
		g .setClip ( gClipX , gClipY , gClipWidth , gClipHeight ) ;

	}

	/**
	 * Letters and digits count their glyph widths and every other character counts as spaceWidth.
	 * Empty text yields -charSpacing.
	 */
	private static int measureUpper( String text )

	{		 
		int width ;

		width = 0 ;

		 text = text.toUpperCase( ) ;

		 for ( int i = 0 ; i < text.length() ; i ++ )
		 {
			 char c ;

			if ( ( ( c = text.charAt( i ) ) >= 'A' ) && ( c <= 'Z' ) )
			{
				int idx ;

				idx = text.charAt( i ) - 'A' ;

				width += glyphWidths [ idx ] ;

			}
			else if ( ( c > '/' ) && ( c < ':' ) )
			{
				width += glyphWidths [ 26 + ( c - '0' ) ] ;

			}
			else
			{
				width += spaceWidth ;

			}
		}

		// n characters have n-1 gaps, so "A0" with the defaults measures 6+5+1 = 12.
		width += ( text.length() - 1 ) * charSpacing ;

		return width ;

	}
	
	/**
	 * Counts lower-case letters by lowerGlyphWidths, a space as 3 and any other character as 5,
	 * plus charSpacing between characters; "ab" gives 6+6+1 = 13, and empty text gives
	 * -charSpacing.
	 */
	private static int measureLower( String text ) { 

		int width ;

		 width = 0 ;

		 int idx;

		for ( int i = 0 ; i < text.length( ) ; i ++ )

		{
			char c ;

			if ( ( ( c = text.charAt( i ) ) >= 'a' ) && ( c <= 'z' ) )
			{
				idx = text.charAt( i ) - 'a' ;

				width += lowerGlyphWidths [ idx ] ;

			}
			else if ( c == ' ' )
			{
				width += 3 ;

			}
			else
			{
				width += 5 ;

			}
		}

		width += ( text.length( ) - 1 ) * charSpacing ;

		return width ;
	 }

	 /**
	  * Each character picks its cell in its own branch: digits and capitals are 6-pixel columns
	  * (column = index*6) on strip rows 10 and 0, lower case uses the packed lower tables on row
	  * 30, and punctuation uses fixed columns on row 20.
	  */
	 static void drawMixedText( Graphics g , String text , int x , int y , int anchor , Image img )
	 {

		int idx ;

		if ( anchor == ( Graphics.TOP | Graphics.LEFT ) )

		 {
			 // Centres the same way as drawText, but uses measureLower's widths.
			 x -= ( measureLower( text ) / 2 ) ;

		 }

		 for (int i = 0 ; i < text.length( ) ; i ++ )
		 {
			char c ;

			if ( ( ( c = text.charAt( i ) ) > '/' ) && ( c < ':' ) )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				idx = c - '0' ;

				// '3' selects column 18, so the strip is drawn at x-18, and row 10 is lifted up to
				// y.
				g.drawImage( img , x - ( ( idx ) * 6 ) , y - 10 , Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			}
			else if ( ( c > '@' ) && ( c < '[' ) )
			{
				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;
				idx = c - 'A' ;
				// Capitals sit on strip row 0, so there is no vertical shift; 'C' uses column 12.
				g.drawImage( img , x - ( ( idx ) * 6 ) , y, Graphics.LEFT | Graphics.TOP ) ;
				x += 6 ;

			}
			else if ( ( c > '`' ) && ( c < '{' ) )
			{
				// '`' and '{' bracket 'a'..'z' in ASCII.
				idx = c - 'a' ;

				// Lower-case cells take each glyph's own width and are 12 tall, and their advance
				// adds charSpacing instead of the fixed 6 used by the other branches.
				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , lowerGlyphWidths [ idx ] , 12 ) ) ;

				 g.drawImage( img , x - lowerGlyphX [ idx ] , y - 30 , anchor ) ;

				x += lowerGlyphWidths [ idx ] + charSpacing ;

			}
			else if ( c == ':' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				 g.drawImage( img , x - 60 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				 x += 6 ;

			}
			else if ( c == '-' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				 g.drawImage( img , x - 36 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			}
			else if ( c == '_' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				g.drawImage( img , x - 42 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			}
			else if ( c == ';' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				g.drawImage( img , x - 66 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			}
			else if ( c == '!' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				g.drawImage( img , x - 18 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			}
			else if ( c == '{' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 8 , 4 ) ) ;

				 // '{' and '}' share column 143 with an 8 by 4 cell, read from strip rows 25 and
				 // 20 respectively.
				 g.drawImage( img , x - 143 , y - 25, Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			}
			else if ( c == '}' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 8 , 4 ) ) ;

				 g.drawImage( img , x - 143 , y - 20, Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			}
			else if ( c == '/' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				g.drawImage( img , x - 72 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			} else if ( c == '@' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				g.drawImage( img , x - 24 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			} else if ( c == '.' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				// '.' uses column 0 and advances only 2 pixels.
				g.drawImage( img , x , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				x += 2 ;

			} else if ( c == '\'' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				g.drawImage( img , x - 30 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				// The apostrophe advances 4 pixels.
				x += 4 ;

			} else if ( c == '|' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				g.drawImage( img , x - 120 , y - 20, Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			} else if ( c == '?' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				 g.drawImage( img , x - 12 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			}else if ( c == '=' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				 g.drawImage( img , x - 108 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			}else if ( c == '>' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				 g.drawImage( img , x - 114 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			}else if ( c == '<' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				 g.drawImage( img , x - 102 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			}else if ( c == '*' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				g.drawImage( img , x - 84 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			} else if ( c == '$' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				g.drawImage( img , x - 126 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			} else if ( c == '^' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				g.drawImage( img , x - 138 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			} else if ( c == '&' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				g.drawImage( img , x - 132 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			} else if ( c == ',' )
			{

				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;

				g.drawImage( img , x - 6 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;

				x += 6 ;

			}			
			else if ( c == '+' )
			{
				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;
				g.drawImage( img , x - 96 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;
				x += 6 ;
			}
			else if ( c == '#' )
			{
				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;
				g.drawImage( img , x - 90 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;
				x += 6 ;
			}
			else if ( c == '%' )
			{
				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;
				g.drawImage( img , x - 78 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;
				x += 6 ;
			}
			else if ( c == '(' )
			{
				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;
				g.drawImage( img , x - 48 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;
				x += 6 ;
			}
			else if ( c == ')' )
			{
				setClipRect ( g , computeClip( gClipX , gClipY , gClipWidth , gClipHeight , x , y , 5 , 9 ) ) ;
				g.drawImage( img , x - 54 , y - 20 , Graphics.LEFT | Graphics.TOP ) ;
				x += 6 ;
			}
			else
			{
				// Space and any unlisted character advance 5 pixels without drawing.
				x += 5 ;
			}
		}
		// Restores the outer clip after the last glyph.
		g.setClip ( gClipX , gClipY , gClipWidth , gClipHeight ) ;
	 }

	 /** intersects the clip rect with a glyph rect, returns { x , y , width , height } */
	 private static int []computeClip ( int cx , int cy , int cw , int ch , int tx , int ty , int tw , int th )
	 {
		 // Left and top take the larger start, and width and height take the smaller end minus
		 // that start. With bounds (0,0,176,208), a glyph at x=174 of width 6 gives x 174 and
		 // width 176-174 = 2; a glyph lying fully outside gets a width or height of 0 or less.
		 int clip [ ] = new int[ 4 ] ;

		 clip [ 0 ] = ( cx > tx ) ? cx : tx ;

		 clip [ 1 ] = ( cy > ty ) ? cy : ty ;

		 int clipRight ;

		int glyphRight ;

		 clipRight = cx + cw ;

		 glyphRight = tx + tw ;

		 clip [ 2 ] = ( ( clipRight < glyphRight ) ? clipRight : glyphRight ) - clip [ 0 ] ;

		 int clipBottom ;

		 int glyphBottom ;

		 clipBottom = cy + ch ;

		 glyphBottom = ty + th ;

		 clip [ 3 ] = ( ( clipBottom < glyphBottom ) ? clipBottom : glyphBottom ) - clip [ 1 ] ;

		return clip ;

	 }

	private static void setClipRect( Graphics g , int[] clip )
	{


	 // setClip replaces the current clip instead of intersecting with it, which is why computeClip
	 // folds in the outer bounds first.
	 g.setClip ( clip [ 0 ] , clip [ 1 ] , clip [ 2 ] , clip [ 3 ] ) ;
	}

	 /** set the clipping rect */
	 public static void setClipBounds ( int x , int y , int width , int height )
	 {
		// Must be called before either draw method; the values stay in effect for all later
		// strings.
		gClipX = x ;

		 gClipY = y ;

		 gClipWidth = width ;

		 gClipHeight = height ;

	 }

}
