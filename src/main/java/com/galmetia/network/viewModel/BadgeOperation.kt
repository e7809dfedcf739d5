/*
 * Base for badge operations that run repository work on the owning view model's scope and publish
 * results through LiveData. The view model is held weakly, so launchIOTask looks up it and its
 * repo on each call, and logs an error instead of launching when either is missing.
 */
package com.galmetia.network.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.log.NetLog
import app.repository.BadgeRepo
import com.galmetia.network.model.badge2.Badge
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * @param version 用於區別 BadgeOperation-n
 * @param viewModel 需要 BadgeViewModel 中的 BadgeRepo 進行動作
 */
abstract class BadgeOperation(val version: Int, viewModel: BadgeViewModel) {
    val OP_TAG = "BadgeOperation-$version"
    private val vmReference: WeakReference<BadgeViewModel> = WeakReference(viewModel)
    private val badgeRepo: BadgeRepo? get() = vmReference.get()?.repo
    /**
     * Runs the task on the IO dispatcher; exceptions are logged under OP_TAG and not rethrown.
     */
    fun launchIOTask(task: suspend (BadgeRepo) -> Unit) {
        vmReference.get()?.run {
            badgeRepo?.let { repo ->
                viewModelScope.launch(IO) {
                    try {
                        task.invoke(repo)
                    } catch (e: Exception) {
                        NetLog.instance.logException(OP_TAG, Throwable(e))
                    }
                }
            }
            ?: NetLog.instance.logError(OP_TAG, "BadgeRepo is null.")
        }
            ?: NetLog.instance.logError(OP_TAG, "ViewModel is null.")
    }

    val badgeDetail: MutableLiveData<Badge?> = MutableLiveData()
    val badgeList: MutableLiveData<List<Badge>> = MutableLiveData(ArrayList())

    /**
     * postValue allows calls from any thread; subclasses may extend this to reset their own state.
     */
    open fun reset() {
        badgeDetail.postValue(null)
        badgeList.postValue(ArrayList())
    }
}
