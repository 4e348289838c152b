/*
 * Loads a text pack file describing a texture and its named regions, keeping each region both as a
 * positioned Sprite in a name map and as a Region record in a list. The first non-blank line gives
 * a pixmap format number and the next the texture path; each later non-blank line is a region name
 * followed by three pair lines for position, size and drawing offset. findRegion hands out the
 * shared sprite for a name, createRegion builds a fresh TextureRegion, and dispose releases the
 * loaded textures.
 */
package com.welvenia.redninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

class PackAtlas implements Disposable{
    private Array<Texture> textures = new Array<Texture>();
    /**
     * The map returns the same Sprite instance each time, so moving or tinting it affects every
     * later user of that name.
     */
    private HashMap<String, Sprite> regions = new HashMap<String, Sprite>();

    private final Array<Region> regionList = new Array<Region>();

    public static class Region {
        /**
         * Raw values from the pack file; offsetX and offsetY also become the sprite's position.
         */
        Texture texture;
        String name;
        int x, y;
        int width, height;
        int offsetX, offsetY;
    }

    public PackAtlas(String path) {
        load(path);
    }

    public Sprite findRegion(String name) {
        return regions.get(name);
    }

    /**
     * Returns a new region on each call, or null. With duplicate names this returns the first
     * match, while findRegion returns the last, because a later put overwrites an earlier one.
     */
    public final TextureRegion createRegion(String name) {
        for(Region region : regionList) {
            if(region.name.equals(name)) {
                return new TextureRegion(region.texture, region.x, region.y, region.width, region.height);
            }
        }
        return null;
    }

    @Override
    public final void dispose() {
        for(Texture tx : textures) {
            tx.dispose();
        }
    }

    /**
     * readPair writes into this shared static array, so callers copy both values out before the
     * next call.
     */
    static final int[] values = new int[2];
    /**
     * Reads one line shaped like key: a, b and parses the two ints after the colon, e.g. xy: 10,
     * 20 gives 10 and 20; a line with no colon throws.
     */
    static void readPair(BufferedReader readStream) throws IOException {
        String line = readStream.readLine();
        int colon = line.indexOf(':');
        if(colon == -1) {
            throw new GdxRuntimeException("Invalid line: " + line);
        }
        int comma = line.indexOf(',', colon + 1);
        values[0] = Integer.parseInt(line.substring(colon + 1, comma).trim());
        values[1] = Integer.parseInt(line.substring(comma + 1).trim());
    }
    public final void load(String assetPath) {

        BufferedReader readStream = new BufferedReader(new InputStreamReader(Gdx.files.internal(assetPath).read()), 4096);
        try {
            String line;
            Texture texture = null;
            Pixmap.Format format = Pixmap.Format.RGB565;

            while(true) {
                line = readStream.readLine();
                if(line == null) break;
                if(line.trim().length() == 0) continue;

                // Until a texture exists, the current line is read as the format number and the
                // line after it as the texture path.
                if(texture == null) {
                    format = Pixmap.Format.fromGdx2DPixmapFormat(Integer.parseInt(line));
                    line = readStream.readLine();
                    if(line == null || line.trim().length() == 0) break;
                    // Loaded without mipmaps, with Nearest filtering for both minification and
                    // magnification.
                    texture = new Texture(Gdx.files.internal(line), format, false);
                    texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
                    textures.add(texture);
                } else {

                    // The three pairs must come in this order: position, size, offset.
                    readPair(readStream);
                    int x = values[0], y = values[1];
                    readPair(readStream);
                    int width = values[0], height = values[1];
                    readPair(readStream);
                    int offsetX = values[0], offsetY = values[1];

                    Region region = new Region();
                    region.texture = texture;
                    region.name = line;
                    region.x = x;
                    region.y = y;
                    region.width = width;
                    region.height = height;
                    region.offsetX = offsetX;
                    region.offsetY = offsetY;
                    regionList.add(region);

                    // The sprite sits at the packed offset, so drawing it straight from findRegion
                    // places it where the pack file says.
                    Sprite sprite = new Sprite(region.texture, region.x, region.y, region.width, region.height);
                    sprite.setPosition(region.offsetX, region.offsetY);

                    regions.put(region.name, sprite);

                }
            }
        } catch(Exception ex) {
            // Any failure, including a bad number or a file that ends inside a region's pair
            // lines, is rethrown with the asset path.
            throw new GdxRuntimeException("Error reading pack file: " + assetPath, ex);
        } finally {
            // The reader is closed on both the normal and the failing path.
            StreamUtils.closeQuietly(readStream);
        }
    }
}
