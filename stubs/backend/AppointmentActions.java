// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 04 (appointments, follow-ups, tasks and notifications).
package backend;

class AppointmentActions {
    static void register(Backend backend) {
    }
}
