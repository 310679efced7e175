// Stand-in for the BitmapLibrary library: each sprite holds one, and nothing on it is called.
package com.rootsoft.bitmaplibrary;

public class BitmapLibrary {
}
