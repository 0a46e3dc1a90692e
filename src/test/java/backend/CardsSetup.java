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

    /** Records a past transfer from u to the account to, as transfer_confirm does. */
    public static void rememberAccountPayee(BackendServer server, State.User u, State.User to) {
        synchronized (server.state()) {
            State.remember(u.accountPayees, "to_uin", Xml.row("uin", u.id, "user_type", "1", "name", u.trueName,
                    "to_uin", to.id, "to_user_type", "1", "to_name", to.trueName, "to_mobile", to.mobile));
        }
    }

    /** Records a past transfer from u to the bank card cardNo, as withdraw_confirm does. */
    public static void rememberCardPayee(BackendServer server, State.User u, String cardNo, String name, String area,
            String city, String branch) {
        synchronized (server.state()) {
            String[] b = State.bin(cardNo);
            State.remember(u.cardPayees, "card", Xml.row("card", cardNo, "serial_no", server.state().nextId(),
                    "bank_segment", b[0], "acc_name", name, "bank_name", b[1], "area", area, "city", city,
                    "branch_bank", branch));
        }
    }
}
