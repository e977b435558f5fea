package com.dranotix.tickets.newarchitecture.assign.features.sender.presentation

/** Named by the generated Koin module; its definition gives only this constructor. */
class TransferRequestManagerImpl() : TransferRequestManager
