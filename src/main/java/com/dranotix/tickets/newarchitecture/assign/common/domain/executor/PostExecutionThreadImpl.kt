package com.dranotix.tickets.newarchitecture.assign.common.domain.executor

/** Named by the generated Koin module; its definition gives only this constructor. */
class PostExecutionThreadImpl() : PostExecutionThread
