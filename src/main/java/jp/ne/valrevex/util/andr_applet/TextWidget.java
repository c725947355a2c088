/*
 * Draws a rectangular widget that shows either multi-line text or an image, with pressed and
 * disabled variants, an optional rounded border and a translucent shadow; it also reports hits and
 * clicks. The stored posX and posY sit inside the padding, while getPosX, getPosY, getWidth and
 * getHeight describe the padded box. setCenter, setPosX and setPosY keep centerX and centerY in
 * step. Constructors pick a font or an image, then init sizes the content, positions it and sets
 * default colors. draw lowers the widget while pressed, drawContent picks the image and text
 * color, and drawText lays out the lines.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class TextWidget extends GameEntity {
	protected String[] lines;
	protected String text;
	/**
	 * One shadow color shared by all widgets: black at alpha 150 of 255, drawn over the content
	 * when the widget is disabled or pressed.
	 */
	protected static RgbColor shadowColor = new RgbColor(0, 0, 0, 150);
    /**
     * Copied into shadowEnabled when a widget is initialized, so a change affects only widgets
     * built afterwards.
     */
    protected static boolean defaultShadowEnabled = false;
    protected RgbColor textColor;
    protected RgbColor textOutlineColor;
    protected RgbColor disabledTextColor;
    protected RgbColor borderColor;
    protected float borderWidth;
    protected Action listener;
    protected TextStyle font;
    protected ScaledImage image;
    protected ScaledImage hoverImage;
    protected ScaledImage disabledImage;
    /**
     * When set, images are drawn centered on centerX and centerY instead of from posX and posY.
     */
    protected boolean useCoordinates;
    protected boolean selected;
    protected boolean flipH;
    protected boolean flipV;
    protected boolean pressOffsetEnabled;
    protected boolean borderEnabled;
    /**
     * Selects outlined text in textColor and textOutlineColor instead of drawTextCentered with the
     * color chosen in drawContent.
     */
    protected boolean textCentered;
    /**
     * Set by init. When true, each line is centered on the middle of the content; otherwise its x
     * is worked out from posX and a measured width.
     */
    protected boolean positionFixed;
    protected boolean shadowEnabled;

    /**
     * Pixels the widget is lowered while pressed, used only when pressOffsetEnabled is set.
     */
    protected int pressOffset;
    protected int paddingX;
    protected int paddingY;

    protected static final TextStyle DEFAULT_FONT = new TextStyle(14);
    
    protected int centerX;
    protected int centerY;

    public static void setDefaultShadowEnabled(boolean b) {
    	defaultShadowEnabled = b;
    }

    /**
     * Grows every non-null widget in the list to the widest contentWidth, or to defaultWidth if that
     * is larger, and returns the chosen value. The first element is read without a null check, so
     * it must not be null. Example: contentWidth 80, null, 120 with defaultWidth 100 gives 120 for
     * both non-null widgets.
     */
    public static int unifyWidths(int defaultWidth, TextWidget ... widgets) {
    	int width = widgets[0].contentWidth;
    	for(int i=1; i<widgets.length; i++) {
    		TextWidget widget = widgets[i];
    		if(widget != null) {
    			if (width < widget.contentWidth) {
    				width = widget.contentWidth;
    			}
    		}
    	}
    	if (width < defaultWidth) {
    		width = defaultWidth;
    	}
    	for(int i=0; i<widgets.length; i++) {
    		TextWidget widget = widgets[i];
    		if(widget != null) {
    			widget.contentWidth = width;
    		}
    	}
    	return width;
    }
    
    /**
     * Size comes from measuring the text when either given dimension is zero and a font is set;
     * otherwise nx and ny are used as given. The image constructor never has a font at this point,
     * so an image widget takes the image's size, or 0 by 0 with no image.
     */
    private void init(int x, int y, int nx, int ny, boolean align) {
        if ((nx == 0 || ny == 0) && font != null) {
            setFont(font);
        }
        else {
            contentWidth = nx;
            contentHeight = ny;
        }
        // Centering uses contentWidth and contentHeight, so the size must be set before this point.
        if(align) {
            setCenter(x, y);
        }
        else {
        	setPosition(x,y);
        }
        // Defaults are set after positioning and replace any values set before init. Disabled text
        // starts black, like enabled text.
        positionFixed = true;
    	shadowEnabled =defaultShadowEnabled;
        disabledTextColor = textColor = RgbColor.BLACK;
        borderColor = new RgbColor(0x8c, 0x8c, 0x8c);
        textOutlineColor = RgbColor.WHITE;
        pressOffset = 2;
        borderWidth = 2;
    }

    /**
     * A null font falls back to the size 14 default. The font must be set before initWithText
     * because init measures the text with it.
     */
    public TextWidget(String text, int x, int y, boolean center, TextStyle font) {
        this.font = font != null?font:DEFAULT_FONT;
        initWithText(text, x, y, 0, 0, center);
    }

    public TextWidget(ScaledImage image, int x, int y, boolean align) {
        int nx;
        int ny;
        if (image != null) {
            nx = image.getWidth();
            ny = image.getHeight();
        }
        else {
            nx = ny = 0;
        }
        initWithImage(image, x, y, nx, ny, align);
    }

    public void setListener(Action listener) {
        this.listener = listener;
    }

    /**
     * Example: with contentWidth 60 and contentHeight 20, setCenter(100, 50) puts posX at 70 and
     * posY at 40.
     */
    public void setCenter(int x, int y) {
        posX = x - contentWidth/2;
        posY = y - contentHeight/2;
        centerX = x;
        centerY = y;
    }

    public void setDisabledImage(ScaledImage image) {
        this.disabledImage = image;
    }

    public void setDisabledTextColor(RgbColor color) {
        this.disabledTextColor = color;
    }

    public void setPressOffsetEnabled(boolean enabled) {
        this.pressOffsetEnabled = enabled;
    }

    public void setBorderEnabled(boolean enabled) {
        this.borderEnabled = enabled;
    }

    /**
     * Measures the whole text string, newlines included, for the width, and one line's font height
     * for the height. This replaces any earlier contentWidth and contentHeight, including one set
     * by unifyWidths. text must be non-null here.
     */
    public void setFont(TextStyle font) {
        this.font = font;
        Paint paint = new Paint();
        font.getFont().apply(paint);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        this.contentWidth = (int) paint.measureText(text);
        this.contentHeight = (int) (fontMetrics.bottom - fontMetrics.top);
    }

    public void setBorderColor(RgbColor color) {
        this.borderColor = color;
    }

    public void setPaddingY(int y) {
        this.paddingY = y;
    }

    public void setPadding(int x, int y) {
        setPaddingX(x);
        setPaddingY(y);
    }

    public void setPaddingX(int x) {
        this.paddingX = x;
    }

    public void setHoverImage(ScaledImage image) {
        this.hoverImage = image;
    }

    /**
     * Splits the text into lines for drawText but does not remeasure; call setFont again if the
     * size should follow the new text. A null text throws.
     */
    public void setText(String text) {
        this.text = text;
        this.lines = text.split("\n");
    }
    
    public void setTextColor(RgbColor color) {
        textColor = color;
    }

    public void setPosition(int x, int y) {
        setPosX(x);
        setPosY(y);
    }

    /**
     * The width across, contentWidth with the horizontal padding. getHeight below is contentHeight
     * with the vertical padding.
     */
    @Override
    public int getWidth() {
        return contentWidth + paddingX * 2;
    }

    @Override
    public int getHeight() {
        return contentHeight + paddingY * 2;
    }

    /**
     * Returns the left edge of the padded box, which is the x given to setPosX as long as paddingX
     * has not changed since.
     */
    @Override
    public int getPosX() {
        return posX - paddingX;
    }

    @Override
    public int getPosY() {
        return posY - paddingY;
    }

    /** return true if (cursorX, cursorY) is in this view. */
    @Override
    public boolean hitTest(double cursorX, double cursorY, boolean clickAction, boolean activeCheck) {
    	// The box includes the padding and is inclusive on every edge. activeCheck skips the
    	// enabled and visible test and never sets pressed, and a click on an inactive widget
    	// misses at once.
    	boolean hit = false;
        if (clickAction && !active) return false;
        // The cursor is shifted by the same drawOffsetX and drawOffsetY that drawContent translates
        // by, so hits line up with what is drawn.
        cursorX -= drawOffsetX;
        cursorY -= drawOffsetY;
        if ((activeCheck || (enabled && visible)) && 
        		posX - paddingX <= cursorX && cursorX <= posX + contentWidth + paddingX && 
        		posY - paddingY <= cursorY && cursorY <= posY + contentHeight + paddingY){
        	hit = true;
        }
        // Only a real click hit marks the widget pressed; a miss does not clear pressed here.
        if(!activeCheck && clickAction && hit) {
            setPressed(hit);
        }
        return hit;
    }

    @Override
    public boolean setVisible(boolean visible) {
        // Becoming visible clears pressed and selected, so a widget hidden mid-press does not come
        // back pressed.
        boolean changed = super.setVisible(visible);
        if (visible) {
            pressed = selected = false;
        }
        return changed;
    }

    @Override
    public void setPosX(int x) {
        // The stored posX sits inside the padding, and getPosX subtracts it again. Example: x 10
        // with paddingX 4 stores 14, and centerX becomes 14 + contentWidth/2.
        super.setPosX(paddingX + x);
        centerX = x + paddingX + contentWidth/2;
    }

    @Override
    public void setPosY(int y) {
        super.setPosY(paddingY + y);
        centerY = y + paddingY + contentHeight/2;
    }

    public RgbColor getTextColor() {
        return textColor;
    }

    protected void initWithText(String text, int x,  int y, int nx, int ny, boolean align) {
    	// Text is stored and split before init so that setFont inside init can measure it.
    	setText(text);
        init(x, y, nx, ny, align);
    }

    protected void initWithImage(ScaledImage image, int x, int y, int nx, int ny, boolean align) {
        this.image = image;
        init(x, y, nx, ny, align);
    }

    protected void drawContent(CanvasPainter g) {
        RgbColor color;
        boolean transformed = (this.drawOffsetX != 0 || this.drawOffsetY != 0);
        if (transformed) {
        	g.saveTransform();
        	g.translate(this.drawOffsetX, this.drawOffsetY);
        }
        // Image choice: the disabled image when disabled, the hover image while pressed, otherwise
        // the normal image. A missing variant falls through to the next case.
        if (image != null) {
            // The image is already lowered by pressOffset through posY in draw.
            if (!enabled && this.disabledImage != null) {
                if (this.useCoordinates) {
                    g.drawImageCentered(this.disabledImage, this.centerX, this.centerY, this.flipH, this.flipV);
                }
                else {
                    g.drawFlippedImage(this.disabledImage, this.posX, this.posY, this.flipH, this.flipV);
                }
            }
            else if (this.pressed && this.hoverImage != null) {
                if (this.useCoordinates) {
                    g.drawImageCentered(this.hoverImage, this.centerX, this.centerY, this.flipH, this.flipV);
                }
                else {
                    g.drawFlippedImage(this.hoverImage, this.posX, this.posY, this.flipH, this.flipV);
                }
            }
            else {
                if (this.useCoordinates) {
                    g.drawImageCentered(this.image, this.centerX, this.centerY, this.flipH, this.flipV);
                }
                else {
                    g.drawFlippedImage(this.image, this.posX, this.posY, this.flipH, this.flipV);
                }
                // The shadow is drawn here only when there is no border, because drawBorder fills
                // its own padded shadow. This one covers the content box without the padding.
                if (shadowEnabled && !borderEnabled && (!this.enabled || this.pressed)) {
            		g.setSolidColor(shadowColor);
                	g.fillRect(posX, posY, contentWidth, contentHeight);
                }
            }
        }
        if (this.text != null) {
            if (this.font != null) {
                g.setFont(this.font);
            }
            // Disabled text is drawn in disabledTextColor. A null color leaves the painter's current
            // color unchanged.
            if (this.enabled) {
                color = this.textColor;
                if (color != null) {
                    g.setSolidColor(color);
                }
            }
            else {
                color = this.disabledTextColor;
                if (color != null) {
                    g.setSolidColor(color);
                }
            }
            drawText(g);
        }
        if (this.borderEnabled) {
            drawBorder(g);
        }
        if (transformed) {
        	g.restoreTransform();
        }
    }

    public void draw(CanvasPainter g) {
        // Nothing is drawn unless the widget is both visible and active.
        if (this.visible && this.active) {
            boolean wasPressed = this.pressed;
            if (this.pressOffsetEnabled && this.pressed) {
                posY += pressOffset;
            }
          	drawContent(g);
            // The restore tests wasPressed, the state when the shift was made, so the shift is
            // undone only when it was applied.
            if (this.pressOffsetEnabled && wasPressed) {
                posY -= pressOffset;
            }
        }
    }

    /**
     * Draws over the padded box with corner radius 6: first the shadow fill when disabled or
     * pressed, then the outline. Stroke width and style are saved and restored on the Paint from
     * g, so later draws through it keep their style.
     */
    protected void drawBorder(CanvasPainter g) {
        if (shadowEnabled && (!this.enabled || this.pressed)) {
    		g.setSolidColor(shadowColor);
        	g.fillRoundRect(posX - paddingX, posY - paddingY, contentWidth + paddingX * 2, contentHeight + paddingY * 2, 6, 6);
        }
        Canvas  canvas = g.getCanvas();
        Paint paint = g.getPaint();
        float storedWidth = paint.getStrokeWidth();
        Paint.Style storedStyle = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor.getArgb());
        RectF rectf = new RectF(posX - paddingX, posY - paddingY, posX + contentWidth + paddingX, posY + contentHeight + paddingY);
        canvas.drawRoundRect(rectf, 6, 6, paint);
        paint.setStrokeWidth(storedWidth);
        paint.setStyle(storedStyle);
    }

    protected void drawText(CanvasPainter g) {
    	// Rebuilds lines from text if lines was never set. The line spacing dy is 1.3 times the
    	// font size.
    	if(lines == null) {
    		if (text == null) return;
    		lines = text.split("\n");
    	}
    	final double FONT_RATIO = 1.3;
    	int dy = NumberUtil.toInt(font.getSize() * FONT_RATIO);
    	// The block starts above the vertical middle by half of dy times lines/2, using integer
    	// division. Example: with 3 lines and dy 18, lines/2 is 1, so sy = posY + contentHeight/2 - 9.
    	int sy = posY + contentHeight * 1 / 2 - (dy * NumberUtil.toInt(lines.length / 2))/2;
    	if(positionFixed) {
    		if(textCentered) {
    			// Lines are drawn last to first. Each line's y depends only on its index, so the
    			// order does not change placement.
    			for(int i=lines.length-1; i>=0; i--) {
                    g.drawOutlinedText(lines[i], posX+contentWidth/2, sy + dy * i , textColor, textOutlineColor);
        		}
    		}
    		else {
	    		for(int i=lines.length-1; i>=0; i--) {
	                g.drawTextCentered(lines[i], posX+contentWidth/2, sy + dy * i);
	    		}
    		}
    	}
    	else {
    		if(textCentered) {
    			for(int i=lines.length - 1; i>=0; i--) {
    				String str = lines[i];
    				// In the outlined case, each line's x is posX plus half that line's own
    				// measured width.
    				int cx = posX + g.measureText(str)/2;
                	g.drawOutlinedText(str, cx, sy + dy * i, textColor, textOutlineColor);
        		}
    		}
    		else {
	    		for(int i=lines.length - 1; i>=0; i--) {
	                g.drawTextCentered(lines[i], posX + g.measureText(text)/2, sy + dy * i);
	    		}
    		}
    	}
    }

    /**
     * Runs the listener without checking enabled or visible; with no listener it does nothing.
     */
    public void fireClick() {
        if (this.listener != null) {
            this.listener.invoke();
        }
    }
}
