/*
 * Animates a piece of text frame by frame. update moves it by its velocity, toggles blinking,
 * optionally steps a hue cycle, and eases each RGBA channel toward its target; draw then renders
 * the current state through a CanvasPainter. Positions are kept as doubles and rounded into
 * screenX and screenY. setTargetColor turns each channel's speed toward its target, so speeds
 * should be set before targets. Text is drawn plain, shadowed or outlined, centered or not, either
 * on one line or as one character per line stacked downward.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import text.Font;

public class TextSprite {
    public int frame;
    public int screenX;
    public int screenY;
    protected Font font;
    protected String text;

    protected double posX;
    protected double posY;

    /**
     * Used only by multi-line drawing, which draws characters[i] on its own line for each i below
     * lineCount.
     */
    protected char[] characters;

    /**
     * A negative lifetime, including the default of -1, lets the sprite move indefinitely.
     */
    protected int lifetime;

    protected int blue;
    protected int green;
    protected int red;
    protected int alpha;
    protected int alphaSpeed;
    protected int blueSpeed;
    protected int greenSpeed;
    protected int redSpeed;
    protected int targetAlpha;
    protected int targetBlue;
    protected int targetGreen;
    protected int targetRed;
    protected boolean active;

    protected int strokeWidth;
    protected RgbColor outlineColor;
    protected boolean centered;
    protected int shadowOffsetX = 2;
    protected int shadowOffsetY = 2;
    protected boolean shadowed;
    /**
     * A value of -1 tells draw to derive the shadow from the text color at 70 percent brightness,
     * so red 200, green 100, blue 0 gives a shadow of 140, 70, 0.
     */
    protected int shadowColor = -1;
    /**
     * Must be non-zero, since update takes frame modulo this value.
     */
    protected int blinkInterval = 1;

    protected int lineCount;
    protected boolean multiLine;
    protected boolean blinking;
    protected boolean visible;
    protected double velocityX;
    protected double velocityY;
    protected boolean cycling;
    protected boolean stroked;

    /**
     * Rounds toward negative infinity using int truncation. 2.7 gives 2; -2.5 gives -25 % 10 = -5,
     * which is not 0, so -3.5 truncates to -3; -2.0 stays -2.
     */
    protected double floor(double value) {
        int int_value = (int) value;
        if (value >= 0) {
            return int_value;
        } else {
            return (int) (value * 10 % 10 != 0 ? value - 1 : value);
        }
    }

    protected double round(double value) {
        // Rounds half up via floor: 2.5 gives 3, -2.5 gives -2, and -2.6 gives -3.
        return (long) floor(value + 0.5);
    }

    public void updateColor() {
        if (!active) {
            return;
        }
        // Each channel steps by its speed and is clamped to 0..255. If the speed times the
        // remaining distance is negative, the step has passed the target, so the channel snaps to
        // it. Red 240 heading for 250 at speed 15 reaches 255, sees 15 * (250 - 255) < 0, and
        // becomes 250; at 250, later steps keep snapping back, so it holds.
        int newRed = red + redSpeed;
        if (newRed < 0) {
            newRed = 0;
        } else if (255 < newRed) {
            newRed = 255;
        }
        red = newRed;
        if (redSpeed * (targetRed - newRed) < 0) {
            red = targetRed;
        }
        int newGreen = green + greenSpeed;
        if (newGreen < 0) {
            newGreen = 0;
        } else if (255 < newGreen) {
            newGreen = 255;
        }
        green = newGreen;
        if (greenSpeed * (targetGreen - newGreen) < 0) {
            green = targetGreen;
        }
        int newBlue = blue + blueSpeed;
        if (newBlue < 0) {
            newBlue = 0;
        } else if (255 < newBlue) {
            newBlue = 255;
        }
        blue = newBlue;
        if (blueSpeed * (targetBlue - newBlue) < 0) {
            blue = targetBlue;
        }

        int newAlpha = alpha + alphaSpeed;
        if (newAlpha < 0) {
            newAlpha = 0;
        } else if (255 < newAlpha) {
            newAlpha = 255;
        }
        alpha = newAlpha;
        if (alphaSpeed * (targetAlpha - newAlpha) < 0) {
            alpha = targetAlpha;
        }
    }

    public void setActive(boolean b) {
        active = b;
    }

    public void update() {
        // Motion stops once frame reaches a non-negative lifetime, while blinking and color
        // changes continue.
        if (lifetime < 0 || frame < lifetime) {
            posX += velocityX;
            posY += velocityY;
            screenX = (int) round(posX);
            screenY = (int) round(posY);
        }
        // visible starts false, so the first blinking update, at frame 0, turns it on; with the
        // default interval of 1 it flips every frame.
        if (blinking && frame % blinkInterval == 0) {
            visible = !visible;
        }
        // The hue cycle runs before updateColor so that a newly chosen target takes effect in the
        // same frame.
        if (cycling) {
            cycleColor();
        }
        updateColor();
        frame++;
    }

    public void draw(CanvasPainter g) {
        Canvas canvas = g.getCanvas();
        Paint paint = g.getPaint();
        if (blinking && !visible) {
            return;
        }
        if (font != null) {
            font.apply(paint);
        }
        // When shadowed, the text color is set only after each shadow pass, because the shadow
        // pass overwrites the paint color.
        int col = Color.argb(alpha, red, green, blue);
        if (!shadowed) {
            paint.setColor(col);
        }

        if (multiLine) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            int fontSize = (int) (metrics.bottom - metrics.top);

            // Vertical layout: each of the first lineCount characters gets its own line, spaced by
            // the full font height.
            for (int i = 0; i < lineCount; i++) {
                if (shadowed) {
                    int c = shadowColor;
                    if (c == -1) {
                        c = Color.argb(alpha, (int) (red * 0.7), (int) (green * 0.7), (int) (blue * 0.7));
                    }
                    paint.setColor(c);
                    if (centered) {
                        g.drawTextCentered("" + characters[i], screenX + shadowOffsetX, screenY + shadowOffsetY + fontSize * i);
                    } else {
                        canvas.drawText(characters, i, 1, screenX + shadowOffsetX, screenY + shadowOffsetY + fontSize * i, paint);
                    }
                    paint.setColor(col);
                }
                if (centered) {
                    if (stroked) {
                        RgbColor outline = outlineColor;
                        // A translucent sprite passes its alpha to the outline as well, so the
                        // outline fades together with the text.
                        if (alpha != 255) {
                            outline = new RgbColor(outlineColor.getRed(), outlineColor.getGreen(), outlineColor.getBlue(), alpha);
                        }
                        g.drawOutlinedTextWithWidth("" + characters[i], screenX, screenY + fontSize * i, new RgbColor(red, green, blue, alpha), outline, strokeWidth);
                    } else {
                        g.drawTextCentered("" + characters[i], screenX, screenY + fontSize * i);
                    }
                } else {
                    if (stroked) {
                        RgbColor outline = outlineColor;
                        if (alpha != 255) {
                            outline = new RgbColor(outlineColor.getRed(), outlineColor.getGreen(), outlineColor.getBlue(), alpha);
                        }
                        g.drawStrokedTextWithWidth("" + characters[i], screenX, screenY + fontSize * i, new RgbColor(red, green, blue, alpha), outline, strokeWidth);
                    } else {
                        canvas.drawText(characters, i, 1, screenX, screenY + fontSize * i, paint);
                    }
                }
            }
        } else {
            if (shadowed) {
                int c = shadowColor;
                if (c == -1) {
                    c = Color.argb(alpha, (int) (red * 0.7), (int) (green * 0.7), (int) (blue * 0.7));
                }
                paint.setColor(c);
                if (centered) {
                    g.drawTextCentered(text, screenX + shadowOffsetX, screenY + shadowOffsetY);
                } else {
                    canvas.drawText(text, screenX + shadowOffsetX, screenY + shadowOffsetY, paint);
                }
                paint.setColor(col);
            }
            if (centered) {
                if (stroked) {
                    RgbColor outline = outlineColor;
                    if (alpha != 255) {
                        outline = new RgbColor(outlineColor.getRed(), outlineColor.getGreen(), outlineColor.getBlue(), alpha);
                    }
                    g.drawOutlinedTextWithWidth(text, screenX, screenY, new RgbColor(red, green, blue, alpha), outline, strokeWidth);
                } else {
                    g.drawTextCentered(text, screenX, screenY);
                }
            } else {
                if (stroked) {
                    RgbColor outline = outlineColor;
                    if (alpha != 255) {
                        outline = new RgbColor(outlineColor.getRed(), outlineColor.getGreen(), outlineColor.getBlue(), alpha);
                    }
                    g.drawStrokedTextWithWidth(text, screenX, screenY, new RgbColor(red, green, blue, alpha), outline, strokeWidth);
                } else {
                    canvas.drawText(text, screenX, screenY, paint);
                }
            }
        }
    }

    public void cycleColor() {
        // Walks a hue loop through six waypoints, checking two channels for each: (255,255,0),
        // (64,255,0), (0,255,128), (0,64,255), (255,0,255), (255,0,64), and back to the start. A
        // waypoint counts as reached only when the current color hits it exactly, which the
        // snapping in updateColor makes possible.
        if (red == 255 && blue == 64) {
            setTargetColor(255, 255, 0);
        }

        if (red == 255 && green == 255) {
            setTargetColor(64, 255, 0);
        }

        if (red == 64 && green == 255) {
            setTargetColor(0, 255, 128);
        }

        if (green == 255 && blue == 128) {
            setTargetColor(0, 64, 255);
        }

        if (green == 64 && blue == 255) {
            setTargetColor(255, 0, 255);
        }

        if (red == 255 && blue == 255) {
            setTargetColor(255, 0, 64);
        }
    }

    public void setPosition(int x, int y) {
        // Also switches to centered drawing, so this point becomes the text's center.
        screenX = x;
        screenY = y;
        posX = x;
        posY = y;
        centered = true;
    }

    public void setColor(int r, int g, int b) {
        // An out-of-range value leaves that channel unchanged rather than being clamped.
        if (0 <= r && r <= 255) {
            red = r;
        }

        if (0 <= g && g <= 255) {
            green = g;
        }

        if (0 <= b && b <= 255) {
            blue = b;
        }
    }

    public void setColorSpeed(int redSpeed, int greenSpeed, int blueSpeed) {
        this.redSpeed = redSpeed;
        this.greenSpeed = greenSpeed;
        this.blueSpeed = blueSpeed;
    }

    public void setTargetColor(int r, int g, int b) {
        if (0 <= r && r <= 255) {
            targetRed = r;
            // Keeps the speed's magnitude but turns its sign toward the target: red 200 with
            // target 50 and speed 15 gives a speed of -15.
            if ((targetRed - red) * redSpeed < 0) {
                redSpeed = -redSpeed;
            }
        }

        if (0 <= g && g <= 255) {
            targetGreen = g;
            if ((targetGreen - green) * greenSpeed < 0) {
                greenSpeed = -greenSpeed;
            }
        }

        if (0 <= b && b <= 255) {
            targetBlue = b;
            if ((targetBlue - blue) * blueSpeed < 0) {
                blueSpeed = -blueSpeed;
            }
        }
        setActive(true);
    }

    public void setColorParams(int r, int g, int b, int tr, int tg, int tb, int rs, int gs, int bs) {
        // Speeds are set before the target so that setTargetColor can point them toward it; in the
        // reverse order, the given speeds would override that.
        setColor(r, g, b);
        setColorSpeed(rs, gs, bs);
        setTargetColor(tr, tg, tb);
    }

    public TextSprite(TextStyle style, String text, boolean centered, int x, int y) {
        this.text = text;
        // A null style leaves font null, and draw then keeps whatever typeface the paint already
        // has.
        if (style != null) {
            font = style.getFont();
        }
        this.centered = centered;
        screenX = x;
        screenY = y;
        posX = x;
        posY = y;
        lifetime = -1;
        // These defaults fade opaque black to white at 15 per frame, reaching white after 17
        // updates.
        blue = 0;
        green = 0;
        red = 0;
        alpha = 255;
        alphaSpeed = 15;
        blueSpeed = 15;
        greenSpeed = 15;
        redSpeed = 15;
        targetAlpha = 255;
        targetBlue = 255;
        targetGreen = 255;
        targetRed = 255;
        active = true;
        strokeWidth = 1;
        outlineColor = RgbColor.WHITE;
    }
}
