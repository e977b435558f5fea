/*
 * Empty marker interface that adds a type but no members.
 */
package com.vallavel.alliance.sys.providers.interfaces

interface IDrawerActivity
