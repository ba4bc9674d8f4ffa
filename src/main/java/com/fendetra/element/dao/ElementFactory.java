/*
 * Produces sprite items at random places: createElement starts one just off the right edge (side
 * 3) or the left edge (side 4) at a random height, or at a random horizontal offset with y 0 for
 * any other side. It gives each item a speed drawn from ElementConfig.elementSpeeds.
 */
package com.fendetra.element.dao;

import com.fendetra.element.g.ElementConfig;
import com.fendetra.element.g.ScaledScreen;

import java.util.Random;

public class ElementFactory {
    public static float randomOffset() {
        float num = (float) ScaledScreen.width * new Random().nextFloat();
        // The clamps use integer division, so a 1080-pixel-wide screen gives an offset between 180
        // and 900.
        if (num < (float) (ScaledScreen.width / 6)) {
            num = (float) (ScaledScreen.width / 6);
        }
        if (num > (float) ((ScaledScreen.width * 5) / 6)) {
            return (float) ((ScaledScreen.width * 5) / 6);
        }
        return num;
    }

    public static int randomIndex(int count) {
        return new Random().nextInt(count);
    }

    public static ElementItem createElement(int side, int index, float width) {
        float x = randomOffset();
        float y = 0.0f;
        switch (side) {
            case 3:
                x = (float) ScaledScreen.width;
                y = randomHeight();
                break;
            case 4:
                x = 0.0f - width;
                y = randomHeight();
                break;
        }
        return new ElementItem(x, y, index, ElementConfig.elementSpeeds[randomIndex(ElementConfig.elementSpeeds.length)], width);
    }

    public static float randomHeight() {
        float num = (float) ScaledScreen.height * new Random().nextFloat();
        // A 1920-pixel-tall screen bounds the result to 192..1728, which keeps items out of the
        // top and bottom tenths.
        if (num < (float) (ScaledScreen.height / 10)) {
            num = (float) (ScaledScreen.height / 10);
        }
        if (num > (float) ((ScaledScreen.height * 9) / 10)) {
            return (float) ((ScaledScreen.height * 9) / 10);
        }
        return num;
    }
}
