// Test setup for the account jobs (test code): a quick-pay card bound to a user, as the stand-in's bind leaves it.
package backend;

public final class AccountCards {

    private AccountCards() {
    }

    /** Binds the quick-pay card cardNo (see State.bin for valid numbers) to u; returns it. */
    public static State.Card bindQuickCard(BackendServer server, State.User u, String cardNo) {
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
            c.fast = true;
            c.isDefault = true;
            u.cards.add(c);
            return c;
        }
    }
}
