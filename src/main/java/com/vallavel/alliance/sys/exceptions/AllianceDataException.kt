package com.vallavel.alliance.sys.exceptions

/** The app's configuration data is missing or does not fit. */
class AllianceDataException(message: String) : Exception(message)
