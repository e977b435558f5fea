package com.vallavel.alliance.sys.exceptions

/** The app's content or configuration could not be loaded. */
class ApolloGraphQLException(message: String) : Exception(message)
