/*
 * Serializable holder of public fields: game and video ids, text, a name, two URLs, and an int
 * width and height, with no methods.
 */
package com.dalnonia.app.beans;

import java.io.Serializable;

public class WaterfallVideoBean implements Serializable {
    public int gameId;
    public int gameVideoId;
    public String content;
    public int height;
    public String imageUrl;
    public String name;
    public String gameLogoUrl;
    public int width;
}
