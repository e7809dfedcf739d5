/*
 * Loads a rewards record through the repository and exposes it as display-ready LiveData.
 * fetchPoints posts the point balance, expiration time and activation flag into private
 * MutableLiveData fields. The status and expireDay mediators recompute from the latest values of
 * both their sources whenever either changes. showWelcome, hasPointsToGet and points then map
 * those into view values. All writes go through postValue, so observers see results on the main
 * thread after the post is delivered.
 */
package com.galmetia.network.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.log.NetLog
import app.repository.RewardsRepository
import app.util.AppUtils
import com.galmetia.network.utils.DateTimeTypeAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

@Suppress("unused")
class RewardsViewModel(private val repository: RewardsRepository) : ObservableViewModel() {

    companion object {
        const val ZERO_POINTS = 0
        const val NO_POINT = "---"
        const val NO_DATE = "----"

        const val TAG = "RewardViewModel"
    }

    enum class Status {
        NO_ACTIVATED_NO_POINTS, NO_ACTIVATED_WITH_POINTS, ACTIVATED
    }

    private val _points: MutableLiveData<Int?> = MutableLiveData(null)
    private val _isAccountActivated: MutableLiveData<Boolean?> = MutableLiveData(false)

    /**
     * A null activation flag is treated as not activated with no points, and true wins regardless
     * of points; otherwise only a positive balance counts, so false with 0 or -5 gives
     * NO_ACTIVATED_NO_POINTS while false with 12 gives NO_ACTIVATED_WITH_POINTS.
     */
    private fun getStatus(points: Int?, isAccountActivated: Boolean?): Status {
        return if (isAccountActivated == null) {
            Status.NO_ACTIVATED_NO_POINTS
        } else if (isAccountActivated == true) {
            Status.ACTIVATED
        } else if (points == null) {
            Status.NO_ACTIVATED_NO_POINTS
        } else if (points > 0) {
            Status.NO_ACTIVATED_WITH_POINTS
        } else {
            Status.NO_ACTIVATED_NO_POINTS
        }
    }

    val status = MediatorLiveData<Status>().apply {
        postValue(Status.NO_ACTIVATED_NO_POINTS)
        // Both sources read the fields' current values instead of the lambda argument, so each
        // emission combines the latest state of points and activation; the initial postValue
        // covers the time before either source fires.
        addSource(_points) { points ->
            NetLog.instance.logDebug(TAG, "[Status] observe points = ${_points.value}")
            postValue(getStatus(_points.value, _isAccountActivated.value))
        }
        addSource(_isAccountActivated) { isAccountActivated ->
            NetLog.instance.logDebug(TAG, "[Status] observe isAccountActivated = ${_isAccountActivated.value}")
            postValue(getStatus(_points.value, _isAccountActivated.value))
        }
    }

    private val _expireDay: MutableLiveData<DateTime?> = MutableLiveData(null)
    /**
     * Shows NO_DATE unless there is both a non-zero balance and an expiration date, recomputed
     * whenever either field changes.
     */
    val expireDay: MediatorLiveData<String> = MediatorLiveData<String>().apply {
        postValue(NO_DATE)
        addSource(_points) { points ->
            NetLog.instance.logDebug(TAG, "[expireDay] observe points = ${_points.value}")
            postValue(getExpireDayString(_points.value, _expireDay.value))
        }
        addSource(_expireDay) { dateTime ->
            NetLog.instance.logDebug(TAG, "[expireDay] observe expireDay = ${_expireDay.value}")
            postValue(getExpireDayString(_points.value, _expireDay.value))
        }
    }

    fun getExpireDayString(points: Int?, expireDay: DateTime?): String {
        // For example, 0 points with a date still yields "----", while 150 points with a date
        // yields the formatted date.
        return if (points == null || points == ZERO_POINTS || expireDay == null)
            NO_DATE
        else
            formatDateTime(expireDay!!) ?: NO_DATE
    }

    private fun formatDateTime(dt: DateTime): String? {
        // the adapter's placeholder date means there is no date to show
        if (dt.millis == DateTimeTypeAdapter.NO_DATE_TIME.millis)
            return NO_DATE
        // The pattern prints month and day without leading zeros and the time in 24-hour form.
        return dt.toString(DateTimeFormat.forPattern("yyyy/M/d HH:mm"))
    }

    val showWelcome: LiveData<Boolean>
        get() = Transformations.map(status) { state ->
            state == Status.NO_ACTIVATED_NO_POINTS
        }

    val hasPointsToGet: LiveData<Boolean>
        get() = Transformations.map(status) { state ->
            state == Status.NO_ACTIVATED_WITH_POINTS
        }

    val points: LiveData<String>
        get() = Transformations.map(_points) { points ->
            if (points != null)
                // Locale.US grouping turns 1234567 into "1,234,567".
                String.format(Locale.US, "%,d", points)
            else
                NO_POINT
        }

    private fun launchDataLoad(block: suspend () -> Unit): Job {
        return viewModelScope.launch {
            // Any Exception from the block is logged and swallowed, so callers only get the Job
            // and never see the failure.
            try {
                block()
            } catch (error: Exception) {
                NetLog.instance.logError(
                    TAG,
                    "launchDataLoad onFailure > ${AppUtils.getStackTraceString(error)}"
                )
            }
        }
    }

    fun fetchPoints(forceUpdate: Boolean): Job {
        return launchDataLoad {
            NetLog.instance.logDebug(TAG, "fetchPoints: force update = $forceUpdate")
            var result =
                repository.fetchRewardsData(forceUpdate)
            // A null result leaves all state unchanged, while an empty list means not activated
            // with zero points; the expiration field is left as is, but zero points already
            // renders it as NO_DATE.
            result?.let {
                if (result.isEmpty()) {
                    _isAccountActivated.postValue(false)
                    _points.postValue(ZERO_POINTS)
                } else {
                    // Only the first record in the list is used.
                    val points = result[0].pointBalance
                    _points.postValue(points)

                    val expireDays: Long = result[0].pointsExpirationDate
                    var dt: DateTime? = null
                    try {
                        // The expiration value is in epoch seconds, so 1 becomes 1000 ms; if
                        // construction throws, dt stays null and expireDay shows NO_DATE.
                        dt = DateTime(TimeUnit.SECONDS.toMillis(expireDays))
                    } catch (noop: Exception) {

                    }
                    _expireDay.postValue(dt)
                    _isAccountActivated.postValue(result[0].isAccountEnabled())
                }
            }
        }
    }
}
