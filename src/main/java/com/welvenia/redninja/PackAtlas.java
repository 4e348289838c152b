package com.welvenia.redninja;

import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.v;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Reads a text pack file. The first non-blank line is a pixel-format number and the next line is a
 * texture path. Each later non-blank line is a region name followed by three "key: a, b" lines
 * giving position, size and offset.
 */
class PackAtlas implements com.badlogic.gdx.utils.d{
    private a_2<com.badlogic.gdx.graphics.l> textures = new a_2<com.badlogic.gdx.graphics.l>();
    private HashMap<String, com.badlogic.gdx.graphics.g2d.c> regions = new HashMap<String, com.badlogic.gdx.graphics.g2d.c>();

    private final a_2<Region> regionList = new a_2<Region>();

    public static class Region {
        com.badlogic.gdx.graphics.l texture;
        String name;
        int x, y;
        int width, height;
        int offsetX, offsetY;
    }

    public PackAtlas(String path) {
        load(path);
    }

    /**
     * Returns null for an unknown name.
     */
    public com.badlogic.gdx.graphics.g2d.c findRegion(String things) {
        return regions.get(things);
    }

    /**
     * Returns a new sprite on each call, or null. With duplicate names this returns the first
     * match, while findRegion returns the last, because a later put overwrites an earlier one.
     */
    public final com.badlogic.gdx.graphics.g2d.e createSprite(String name) {
        for(Region region : regionList) {
            if(region.name.equals(name)) {
                return new com.badlogic.gdx.graphics.g2d.e(region.texture, region.x, region.y, region.width, region.height);
            }
        }
        return null;
    }

    @Override
    public final void c() {
        for(com.badlogic.gdx.graphics.l tx : textures) {
            tx.c();
        }
    }

    /**
     * Shared buffer: callers must copy both values before the next readPair call.
     */
    static final int[] values = new int[2];
    /**
     * Parses "xy: 12, 34" into {12, 34}. A missing colon, missing comma or end of file throws, and
     * load wraps the error.
     */
    static void readPair(BufferedReader readStream) throws IOException {
        String line = readStream.readLine();
        int a = line.indexOf(':');
        if(a == -1) {
            throw new com.badlogic.gdx.utils.f("Invalid line: " + line);
        }
        int b = line.indexOf(',', a + 1);
        values[0] = Integer.parseInt(line.substring(a + 1, b).trim());
        values[1] = Integer.parseInt(line.substring(b + 1).trim());
    }
    public final void load(String assetPath) {

        BufferedReader readStream = new BufferedReader(new InputStreamReader(com.badlogic.gdx.g.e.a(assetPath).b()), 4096);
        try {
            String line;
            com.badlogic.gdx.graphics.l texture = null;
            com.badlogic.gdx.graphics.j.b format = com.badlogic.gdx.graphics.j.b.RGB565;

            while(true) {
                line = readStream.readLine();
                if(line == null) break;
                if(line.trim().length() == 0) continue;

                if(texture == null) {
                    format = com.badlogic.gdx.graphics.j.b.a(Integer.parseInt(line));
                    line = readStream.readLine();
                    // A header with no path line ends loading with no texture.
                    if(line == null || line.trim().length() == 0) break;
                    texture = new com.badlogic.gdx.graphics.l(com.badlogic.gdx.g.e.a(line), format, false);
                    // Nearest filtering, the same as the map loader parameters in MenuScreen.
                    texture.a(com.badlogic.gdx.graphics.l.a.Nearest, com.badlogic.gdx.graphics.l.a.Nearest);
                    textures.a(texture);
                } else {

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
                    regionList.a(region);

                    com.badlogic.gdx.graphics.g2d.c region2 = new com.badlogic.gdx.graphics.g2d.c(region.texture, region.x, region.y, region.width, region.height);
                    // The offset goes through the same call createButton uses for position, so a
                    // region drawn without coordinates lands where the pack file places it.
                    region2.b(region.offsetX, region.offsetY);

                    regions.put(region.name, region2);

                }
            }
        } catch(Exception ex) {
            // Any parse failure is rethrown with the asset path. The finally block closes the
            // stream either way.
            throw new com.badlogic.gdx.utils.f("Error reading pack file: " + assetPath, ex);
        } finally {
            v.a(readStream);
        }
    }
}
