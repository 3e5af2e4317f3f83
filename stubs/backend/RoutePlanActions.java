// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 12 (route plans).
package backend;

class RoutePlanActions {
    static void register(Backend backend) {
    }
}
