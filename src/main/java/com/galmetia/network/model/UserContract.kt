/*
 * Builds a per-user contract summary from a GetOwnContract response. The secondary constructor
 * copies each scooter into scooters and its state into contractStateList at the same index, and
 * counts pending states and flex plans along the way. The pending-scooter lookups rely on that
 * index alignment, and ContractCode maps raw state numbers to named states.
 */
package com.galmetia.network.model

import com.galmetia.network.remote.ServerResponse
import app.log.NetLog

data class UserContract(val scooters: ArrayList<ScooterData> = ArrayList(),
                        val contractStateList: ArrayList<Int> = ArrayList(),
                        var isContractProgressing: Boolean = true,
                        var countPendingEvent: Int = 0,
                        var isFlexPlan: Boolean = false) {

	enum class ContractCode(val state: Int, val screen: String) {
		NO_CONTRACT(0, ""),
		ACTIVATED(1, ""),
		PENDING_ACTIVATE(11, "activate"),
		PENDING_RESUME(12, "resume"),
		PENDING_TERMINATE(14, "terminate"),
		PENDING_SUSPEND(16, "suspend");

		companion object {
			/**
			 * Unknown state numbers, such as 5, fall back to NO_CONTRACT.
			 */
			fun byState(state: Int): ContractCode {
				return ContractCode.values().firstOrNull { it.state == state } ?: NO_CONTRACT
			}
		}
	}

	val hasPendingEvent: Boolean
		get() = countPendingEvent > 0

	/**
	 * Empty if either list is empty; the constructor fills both lists together.
	 */
	fun isEmpty(): Boolean {
		return scooters.isEmpty() || contractStateList.isEmpty()
	}

	/**
	 * Expects a scooter in PENDING_ACTIVATE state (11), and returns the id of the first such
	 * scooter in the aligned list.
	 */
	fun getPendingScooterId(): String {
		val idx = contractStateList.indexOf(ContractCode.PENDING_ACTIVATE.state)
		return scooters[idx].scooterId
	}

	fun getPendingScooterVin(): String? {
		val idx = contractStateList.indexOf(ContractCode.PENDING_ACTIVATE.state)
		return scooters[idx].vin
	}

	fun printScooterId() : String {
		val sb = StringBuilder()
		scooters.forEach {
			sb.append("[").append(it.scooterId).append("]")
		}
		return sb.toString()
	}

	constructor(contract: ServerResponse.GetOwnContract?) : this() {
		NetLog.instance.logDebug(TAG, "UserContract > scooterData count = " + contract?.scooterData?.size)
		contract?.scooterData?.let {
			for (scooter in it) {
				NetLog.instance.logDebug(TAG, "UserContract > scooter = $scooter}")
				scooters.add(ScooterData(scooter.scooterId, scooter.plate, scooter.vin))
				val contractState = scooter.contractState
				val planLv = scooter.planLv
				contractStateList.add(contractState)
				// Matches any planLv whose text contains the digit 1, so values of 1, 10 and 21
				// all set isFlexPlan.
				if(planLv.toString().contains("1")) {
					isFlexPlan = true
				}
				// NO_CONTRACT scooters leave isContractProgressing and the pending count
				// unchanged; any other state clears isContractProgressing.
				if (contractState == ContractCode.NO_CONTRACT.state) {
					continue
				}
				if (contractState == ContractCode.PENDING_ACTIVATE.state
						|| contractState == ContractCode.PENDING_RESUME.state
						|| contractState == ContractCode.PENDING_SUSPEND.state
						|| contractState == ContractCode.PENDING_TERMINATE.state) {
					countPendingEvent++
					isContractProgressing = false
				} else {
					NetLog.instance.logDebug(TAG, "UserContract > contractState: $contractState")
					isContractProgressing = false
				}
			}
		}
	}

	companion object {
		private const val TAG = "UserContract"

		const val PAY_AS_YOU_GO = 1000
		const val PAY_PER_SWAP = 1100
		const val GO_SHARE = 2000
		const val KM_BASED = 0
		const val PROGRESS_COMPLETE = 1
		const val PENDING_ACTIVATE = 11
	}
}
