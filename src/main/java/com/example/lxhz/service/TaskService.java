/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.example.lxhz.service;

public class TaskService {
}
