package vallavan.app.cSeries;

/**
 * Holder for the remote's layout; WiFiSamsungCD keeps a field of this type but never uses it.
 */
public class LayoutManager {
}
