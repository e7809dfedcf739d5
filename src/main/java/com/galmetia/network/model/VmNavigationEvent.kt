/*
 * Builds an AnalyticEvent from the fixed vm_navigation and from strings plus the caller's value.
 */
package com.galmetia.network.model

class VmNavigationEvent constructor(value: String): AnalyticEvent("vm_navigation", "from", value)
