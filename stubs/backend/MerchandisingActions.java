// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 07 (merchandising trackers).
package backend;

class MerchandisingActions {
    static void register(Backend backend) {
    }
}
