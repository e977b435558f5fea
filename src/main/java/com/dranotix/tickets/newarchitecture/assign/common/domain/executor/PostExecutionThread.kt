package com.dranotix.tickets.newarchitecture.assign.common.domain.executor

/** A type that the generated Koin module binds or asks for; nothing more of it is known. */
interface PostExecutionThread
