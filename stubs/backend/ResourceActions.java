// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 15 (company resources).
package backend;

class ResourceActions {
    static void register(Backend backend) {
    }
}
