package unnamed;

public abstract interface ResultListener {

    public void onResult(int tag, int resultCode);


    public void onBack();


    public void onRefresh();

    public void onShow(Graphics2 canvas, boolean firstShow);

    public void onStateChange(int state);

}
