/*
 * Draws text with a bitmap font held in a strip image: for each glyph it sets the clip to the
 * glyph's cell and draws the whole strip shifted left by the glyph's offset, so only that glyph
 * shows. glyph_widths and glyph_offsets share one index per glyph. loadFont must run before
 * drawText, since the spacing values and font images start at 0 and null. Two strips are loaded,
 * and the caller chooses one per call.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer
{
  /**
   * Filled in by loadFont; the 7-pixel letter height also bounds each clip rectangle.
   */
  static int space_width;
  static int letter_height;
  static int letter_space;
 
  public static Image fontImage;
  public static Image highlightFont;

  /**
   * Glyph widths in pixels.
   */
  static final int[] glyph_widths = { 6, 6, 6, 6, 6, 6, 6, 6, 5, 3, 5, 5, 7, 5, 6, 6, 6, 6, 6, 5, 6, 6, 7, 7, 7, 7, 5, 1, 5, 5, 5, 5, 5, 5, 5, 5, 1, 1, 2, 6, 3, 4, 2, 2, 1, 6, 1, 7, 4, 1 };
  /**
   * X positions in the strip. Letters accumulate widths (index 8 at 48 width 5 puts index 9 at
   * 53); index 26 restarts at 0 because digits and punctuation sit on a second row, drawn 8 pixels
   * higher.
   */
  static final int[] glyph_offsets = { 0, 6, 12, 18, 24, 30, 36, 42, 48, 53, 56, 61, 66, 73, 78, 84, 90, 96, 102, 108, 113, 119, 125, 132, 139, 146, 0, 5, 6, 11, 16, 21, 26, 31, 36, 41, 46, 47, 48, 50, 56, 59, 63, 65, 67, 68, 74, 76, 83, 87 };

  /**
   * A failed image load is ignored, leaving the image null.
   */
  static void loadFont()
  {
    space_width = 6;
    letter_height = 7;
    letter_space = 1;

    try
    {
      fontImage = Image.createImage("/text/whitecaps.png");
      highlightFont = Image.createImage("/text/yellowcaps.png");
    }
    catch (Exception e)
    {
    }
  }

  // Glyphs 0-25 are letters, 26-35 digits, 36-49 punctuation
  static void drawText(Graphics g, String text, int x_pos, int y_pos, int alignment, int letterRowOffset, Image font)
  {
	  // Every glyph leaves the clip set to its own cell, so callers must restore the clip after
	  // drawing. An exception outside the per-glyph catches ends the rest of the string silently.
	  try 
	  {
	    // Graphics.TOP | Graphics.LEFT centres the text on x_pos by moving it left by half its
	    // measured width. The same value is also passed on to drawImage as the anchor.
	    if (alignment == (Graphics.TOP | Graphics.LEFT))
	      x_pos -= measureText(text) / 2;
	
	    int blankWidth = space_width;
	    int height = letter_height;
	    // Upper-casing lets lowercase letters use the capital glyphs.
	    text = text.toUpperCase();
	
	      for (int i = 0; i < text.length(); i++)
	      {
	        char character, rawChar;
	        character = rawChar = text.charAt(i);

	        if (character >= 'A' && character <= 'Z')
	        {
	          character = (char)(character - 65);
	        	g.setClip(x_pos, y_pos, glyph_widths[character], height);
	                try
	                {
	                   // Letters are shifted up by the caller's letterRowOffset, while digits and
	                   // punctuation always use the fixed 8-pixel row.
	                   g.drawImage(font, x_pos - glyph_offsets[character], y_pos - letterRowOffset, alignment);
	                }
	                catch (Exception e)
	                {
	                }	         	
	          x_pos += glyph_widths[character] + letter_space;
	        }
	        else if (rawChar > 47 && rawChar < 58)
	        {
	          // Maps '0' (48) to glyph 26 and '9' (57) to glyph 35.
	          character = (char)(rawChar - 22);
	          g.setClip(x_pos, y_pos, glyph_widths[character], height);
	                try
	                {
	                   g.drawImage(font, x_pos - glyph_offsets[character], y_pos - 8, alignment);
	                }
	                catch (Exception e)
	                {
	                }	       	
	          x_pos += glyph_widths[character] + letter_space;
	          // Once a digit or punctuation mark is drawn, later letters use row offset 0 instead
	          // of the caller's letterRowOffset.
	          letterRowOffset = 0;
	        }
	        else if (rawChar == '.')
	        {
	          // Each punctuation mark has a fixed glyph, 36 to 49, in the same order as these
	          // branches.
	          g.setClip(x_pos, y_pos, glyph_widths[36], height);
	          g.drawImage(font, x_pos - glyph_offsets[36], y_pos - 8, alignment);
	          x_pos += glyph_widths[36] + letter_space;
	          letterRowOffset = 0;
	        }
	        else if (rawChar == ',')
	        {
	          g.setClip(x_pos, y_pos, glyph_widths[37], height);
	          g.drawImage(font, x_pos - glyph_offsets[37], y_pos - 8, alignment);
	          x_pos += glyph_widths[37] + letter_space;
	          letterRowOffset = 0;
	        }
	        else if (rawChar == ';')
	        {
	          g.setClip(x_pos, y_pos, glyph_widths[38], height);
	          g.drawImage(font, x_pos - glyph_offsets[38], y_pos - 8, alignment);
	          x_pos += glyph_widths[38] + letter_space;
	          letterRowOffset = 0;
	        }
	        else if (rawChar == '&')
	        {
	          g.setClip(x_pos, y_pos, glyph_widths[39], height);
	          g.drawImage(font, x_pos - glyph_offsets[39], y_pos - 8, alignment);
	          x_pos += glyph_widths[39] + letter_space;
	          letterRowOffset = 0;
	        } 
	        else if (rawChar == '-')
	        {
	          g.setClip(x_pos, y_pos, glyph_widths[40], height);
	          g.drawImage(font, x_pos - glyph_offsets[40], y_pos - 8, alignment);
	          x_pos += glyph_widths[40] + letter_space;
	          letterRowOffset = 0;
	        } 
	        else if (rawChar == '/')
	        {
	          g.setClip(x_pos, y_pos, glyph_widths[41], height);
	          g.drawImage(font, x_pos - glyph_offsets[41], y_pos - 8, alignment);
	          x_pos += glyph_widths[41] + letter_space;
	          letterRowOffset = 0;
	        }
	        else if (rawChar == '(')
	        {
	          g.setClip(x_pos, y_pos, glyph_widths[42], height);
	          g.drawImage(font, x_pos - glyph_offsets[42], y_pos - 8, alignment);
	          x_pos += glyph_widths[42] + letter_space;
	          letterRowOffset = 0;
	        } 
	        else if (rawChar == ')')
	        {
	          g.setClip(x_pos, y_pos, glyph_widths[43], height);
	          g.drawImage(font, x_pos - glyph_offsets[43], y_pos - 8, alignment);
	          x_pos += glyph_widths[43] + letter_space;
	          letterRowOffset = 0;
	        } 
	        else if (rawChar == '!')
	        {
	          g.setClip(x_pos, y_pos, glyph_widths[44], height);
	          g.drawImage(font, x_pos - glyph_offsets[44], y_pos - 8, alignment);
	          x_pos += glyph_widths[44] + letter_space;
	          letterRowOffset = 0;
	        }
	        else if (rawChar == '\u00ae')
	        {
	          g.setClip(x_pos, y_pos, glyph_widths[45], height);
	          g.drawImage(font, x_pos - glyph_offsets[45], y_pos - 8, alignment);
	          x_pos += glyph_widths[45] + letter_space;
	          letterRowOffset = 0;
	        }
	        else if (rawChar == '\'')
	        {
	          g.setClip(x_pos, y_pos, glyph_widths[46], height);
	          g.drawImage(font, x_pos - glyph_offsets[46], y_pos - 8, alignment);
	          x_pos += glyph_widths[46] + letter_space;
	          letterRowOffset = 0;
	        }
	        else if (rawChar == '@')
	        {
	          g.setClip(x_pos, y_pos, glyph_widths[47], height);
	          g.drawImage(font, x_pos - glyph_offsets[47], y_pos - 8, alignment);
	          x_pos += glyph_widths[47] + letter_space;
	          letterRowOffset = 0;
	        }
	        else if (rawChar == '?')
	        {
	          g.setClip(x_pos, y_pos, glyph_widths[48], height);
	          g.drawImage(font, x_pos - glyph_offsets[48], y_pos - 8, alignment);
	          x_pos += glyph_widths[48] + letter_space;
	          letterRowOffset = 0;
	        }
	        else if (rawChar == ':')
	        {
	          g.setClip(x_pos, y_pos, glyph_widths[49], height);
	          g.drawImage(font, x_pos - glyph_offsets[49], y_pos - 8, alignment);
	          x_pos += glyph_widths[49] + letter_space;
	          letterRowOffset = 0;
	        }
	        else
	        {
                  // Any other character, space included, draws nothing and advances 7 pixels
                  // (space_width 6 plus letter_space 1).
                  x_pos += blankWidth + letter_space;
	        }
	          }
	          
			  }
			  catch (Exception ex) {}
	  }

  /**
   * Letters count at their glyph width; digits and punctuation count as space_width, whatever
   * their glyph width. One letter_space is added between characters. Example: "AB" gives 6 + 6 + 1
   * = 13, so centring at x 64 starts drawing at 58. An empty string gives -1.
   */
  private static int measureText(String str)
  {
    int textWidth = 0;
    str = str.toUpperCase();

    for (int i = 0; i < str.length(); i++)
    {
      char character;

      if ((character = str.charAt(i)) >= 'A' && character <= 'Z')
      {
        character = (char)(str.charAt(i) - 65);
        textWidth += glyph_widths[character];
      }
      else
      {
        textWidth += space_width;
      }
    }

    textWidth += (str.length() - 1) * letter_space;
    return textWidth;
  }

}
