// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 06 (orders, cart and order tracking).
package backend;

class OrderActions {
    static void register(Backend backend) {
    }
}
