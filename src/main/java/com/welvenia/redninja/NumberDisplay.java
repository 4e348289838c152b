/*
 * Turns an int into a right-aligned, zero-padded row of digit sprites: setValue fills a digit
 * index buffer that ends in -1, and draw walks that buffer, placing each sprite one digit width
 * further right.
 */
package com.welvenia.redninja;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class NumberDisplay {

    // Digit indices to draw; -1 marks the end
    private final int[] digits = new int[11];
    public int digitCount = 8;
    private int lastValue = -1;


    /**
     * Indexed by digit value, so it needs entries for 0 to 9.
     */
    private final Sprite[] digitRegions;

    public NumberDisplay(final Sprite[] digitRegions) {
        this.digitRegions = digitRegions;
        digits[0] = -1;
    }

    /**
     * Example with digitCount 8: 42 gives offset 6, so digits become 0,0,0,0,0,0,4,2,-1 and draw
     * shows 00000042; zero or a negative value shows eight zeros.
     */
    public void setValue(int value) {
        if(lastValue == value) return;

        digits[0] = 0;
        digits[1] = 0;
        digits[2] = 0;
        digits[3] = 0;
        digits[4] = 0;
        digits[5] = 0;
        digits[6] = 0;
        digits[7] = 0;
        if(value > 0) {
            String text = Integer.toString(value);
            int length = text.length();
            // Right-align the digits, padding with zeros
            int offset = digitCount - length;
            if(offset < 0) {
                offset = 0;
            }
            for(int i=0;i<length;i++) {
                digits[offset + i] = text.charAt(i) - '0';
            }
            digits[offset + length] = -1;
        } else {
            digits[digitCount] = -1;
        }
    }

    public final void draw(Batch batch, int x, int y) {
        // All digits are spaced by the width of digit 0, and at most ten entries are drawn.
        int digitWidth = digitRegions[0].getRegionWidth();
        for(int i=0;i<10;i++) {
            if(digits[i] < 0) break;
                batch.draw(digitRegions[digits[i]], x, y);
            x += digitWidth;
        }
    }
}
