// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 03 (clients and contacts).
package backend;

class ClientActions {
    static void register(Backend backend) {
    }
}
