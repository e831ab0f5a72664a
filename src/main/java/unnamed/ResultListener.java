/*
 * Callbacks a screen gets for keys, leaving, entering, painting and ticks.
 */
package unnamed;

public interface ResultListener {

    public void onKey(int key, int unused);


    public void onLeave();


    public void onEnter();

    public void onPaint(Graphics2 g, boolean flip);

    public void onTick(int elapsed);

}
