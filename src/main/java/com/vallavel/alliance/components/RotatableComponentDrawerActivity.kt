package com.vallavel.alliance.components

/**
 * The drawer container for components that may turn with the device (the manifest does not lock
 * its orientation).
 */
class RotatableComponentDrawerActivity : ComponentDrawerActivity()
