// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 02 (dashboards and figures).
package backend;

class DashboardActions {
    static void register(Backend backend) {
    }
}
