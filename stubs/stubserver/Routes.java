/* Part of the replacement backend (see StubServer): registers every path the app calls. */
package stubserver;

final class Routes {
    private Routes() {
    }

    static void register(StubServer s) {
        // part 1: login, boxes, box orders, coupons, cards, sign-in
        LoginRoutes.register(s);
        BoxRoutes.register(s);
        OrderRoutes.register(s);
        CouponRoutes.register(s);
        QiandaoRoutes.register(s);
        // part 2: cabinet, shipping, addresses, mall, orders, personal
        CabinetRoutes.register(s);
        AddressRoutes.register(s);
        MallRoutes.register(s);
        PersonalRoutes.register(s);
    }
}
