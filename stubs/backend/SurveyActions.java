// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the actions of area 09 (surveys and activation reports).
package backend;

class SurveyActions {
    static void register(Backend backend) {
    }
}
