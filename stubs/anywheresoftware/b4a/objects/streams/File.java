// Stand-in for the B4A runtime's File: names the assets folder, the only one the program reads
// its images and sounds from.
package anywheresoftware.b4a.objects.streams;

public class File {
    public static String getDirAssets() {
        return "AssetsDir";
    }
}
