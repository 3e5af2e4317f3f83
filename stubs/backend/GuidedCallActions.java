// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 05 (the guided call).
package backend;

class GuidedCallActions {
    static void register(Backend backend) {
    }
}
