// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 08 (opportunities and pipeline).
package backend;

class OpportunityActions {
    static void register(Backend backend) {
    }
}
