package unnamed;

public final class OutgoingMessage {
    public final String name;

    public final String value;

    public OutgoingMessage(final String name, final String value) {
        this.name = name;
        Log.log(name);
        this.value = value;
    }
}
