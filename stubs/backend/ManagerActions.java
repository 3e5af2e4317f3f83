// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 13 (manager screens).
package backend;

class ManagerActions {
    static void register(Backend backend) {
    }
}
