// Test setup for the card and money jobs (test code): a card bound to a user, as the stand-in's binds leave it.
package backend;

public final class CardsSetup {

    private CardsSetup() {
    }

    /** Binds cardNo (see State.bin for valid numbers) to u for quick pay and/or withdraw; returns it. */
    public static State.Card addCard(BackendServer server, State.User u, String cardNo, boolean fast, boolean draw) {
        synchronized (server.state()) {
            String[] b = State.bin(cardNo);
            State.Card c = new State.Card(server.state().nextId());
            c.segment = b[0];
            c.bankName = b[1];
            c.type = b[2];
            c.cardNo = cardNo;
            c.mobile = u.mobile;
            c.holder = u.trueName;
            c.idNo = u.idNo;
            c.fast = fast;
            c.draw = draw;
            boolean hasDefault = false;
            for (State.Card x : u.cards) {
                hasDefault |= x.fast && x.isDefault;
            }
            c.isDefault = fast && !hasDefault;
            u.cards.add(c);
            return c;
        }
    }

    /** The order made last on the server. */
    public static State.Order lastOrder(BackendServer server) {
        synchronized (server.state()) {
            State.Order last = null;
            for (State.Order o : server.state().orders.values()) {
                last = o;
            }
            return last;
        }
    }
}
