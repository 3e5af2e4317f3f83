// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 11 (vehicle logs and expenses).
package backend;

class VehicleActions {
    static void register(Backend backend) {
    }
}
