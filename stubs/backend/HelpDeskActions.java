// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 14 (help-desk tickets).
package backend;

class HelpDeskActions {
    static void register(Backend backend) {
    }
}
