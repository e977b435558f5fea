package com.vallavel.alliance.sys.exceptions

/** The content or configuration data the app got does not hold what a screen needs. */
class ApolloGraphQLException(message: String) : Exception(message)
