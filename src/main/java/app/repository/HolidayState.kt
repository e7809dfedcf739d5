package app.repository

import com.galmetia.network.remote.ServerResponse

/**
 * HolidayRepository yields Active only when xMas state is 1; every other case is None.
 */
sealed class HolidayState {
    /**
     * No HolidayEvent from server side or the HolidayEvent is not started.
     */
    class None : HolidayState()

    /**
     * [xmas] is an HolidayEvent and is active now.
     */
    class Active constructor(val xmas: ServerResponse.Xmas) : HolidayState() {
    }

    companion object {

    }
}
