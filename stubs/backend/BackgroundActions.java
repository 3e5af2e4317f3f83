// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 16 (background services).
package backend;

class BackgroundActions {
    static void register(Backend backend) {
    }
}
