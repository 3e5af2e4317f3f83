// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 10 (stock requisition and reconciliation).
package backend;

class InventoryActions {
    static void register(Backend backend) {
    }
}
