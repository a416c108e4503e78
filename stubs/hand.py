#!/usr/bin/env python3
# Stand-in for the robot hand, a device that can't be had here. It opens a pseudo-terminal, links
# its serial side at the path given, and answers the daemon's Modbus RTU requests for its slave ID
# with the daemon's register map: it moves toward the commanded position over the commanded time,
# stops closing at an object, reports a grip error outside the grip-check window and keeps its I/O
# assignment.
#
#   hand.py PATH [--slave N] [--object-width PERCENT] [--alarm]

import argparse
import importlib.machinery
import importlib.util
import os
import select
import signal
import struct
import sys
import time
import tty

DAEMON_PATH = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "resources",
                           "com", "briralor", "robotHand", "impl", "daemon", "HelloWorld")
_loader = importlib.machinery.SourceFileLoader("daemon", DAEMON_PATH)
d = importlib.util.module_from_spec(importlib.util.spec_from_loader("daemon", _loader))
_loader.exec_module(d)


def signed(value):
    return value - 0x10000 if value & 0x8000 else value


class Hand:
    def __init__(self, object_width, alarm):
        self.object_width = object_width  # permill, or None
        self.alarm = alarm
        self.position = 1000.0
        self.torque = 0
        self.travel = 0.0
        self.grip_error = False
        self.segments = []  # (target, seconds, torque) still to go
        self.segment_start = 0.0
        self.segment_from = 0.0
        self.window = (0, 0)
        self.points = {}
        self.dio = [5, 4, 3, 2]

    def start(self, point):
        if self.alarm:
            return
        data = dict(zip(d.POINT_FIELDS, [signed(self.points.get(d.REG_POINT + point * d.POINT_SIZE + i, 0))
                                         for i in range(len(d.POINT_FIELDS))]))
        target = min(1000, max(0, data["pos"]))
        approach = min(1000, max(0, target + data["push_pos"]))
        self.segments = [(approach, max(data["time"], 1) / 1000.0, data["trq"])]
        if approach != target:
            seconds = abs(approach - target) / max(data["push_spd"], 1)
            self.segments.append((target, seconds, data["push_trq"]))
        self.window = (data["gerr_lo"], data["gerr_up"])
        self.grip_error = False
        self.segment_start = time.monotonic()
        self.segment_from = self.position

    def update(self):
        now = time.monotonic()
        while self.segments:
            target, seconds, torque = self.segments[0]
            done = min(1.0, (now - self.segment_start) / seconds)
            reached = self.segment_from + (target - self.segment_from) * done
            self.travel += abs(reached - self.position)
            width = self.object_width
            if width is not None and reached <= width < self.segment_from:
                self.position = float(width)
                self.torque = torque
                self.finish()
                return
            self.position = reached
            if done < 1.0:
                self.torque = torque // 3
                return
            self.segments.pop(0)
            self.segment_start += seconds
            self.segment_from = target
            if not self.segments:
                self.torque = 0
                self.finish()

    def finish(self):
        self.segments = []
        lower, upper = self.window
        if lower or upper:
            self.grip_error = not lower <= self.position <= upper

    def status(self):
        if self.alarm:
            return d.STATUS_ALARM
        status = d.STATUS_BUSY if self.segments else d.STATUS_READY
        return status | (d.STATUS_GRIP_ERROR if self.grip_error else 0)

    def read(self, address):
        self.update()
        readings = {d.REG_STATUS: self.status(), d.REG_POSITION: int(round(self.position)), d.REG_TORQUE: self.torque,
                    d.REG_TEMPERATURE: 25 + min(40, int(self.travel / 2000)), d.REG_ENCODER: int(round(self.position * 10))}
        if address in readings:
            return readings[address]
        if d.REG_DIO <= address < d.REG_DIO + 4:
            return self.dio[address - d.REG_DIO]
        return self.points.get(address, 0)

    def write(self, address, value):
        self.update()
        if address == d.REG_START:
            self.start(value)
        elif address == d.REG_STOP:
            self.segments = []
        elif d.REG_DIO <= address < d.REG_DIO + 4:
            self.dio[address - d.REG_DIO] = value
        elif address == d.REG_SAVE:
            print("hand: I/O assignment kept: %s" % self.dio, flush=True)
        else:
            self.points[address] = value

    def answer(self, pdu):
        function = pdu[0]
        if function == d.READ_FUNCTION:
            address, count = struct.unpack(">HH", pdu[1:5])
            values = [self.read(address + i) for i in range(count)]
            return struct.pack(">BB%dH" % count, function, 2 * count, *values)
        if function == d.WRITE_FUNCTION:
            address, count = struct.unpack(">HH", pdu[1:5])
            for i, value in enumerate(struct.unpack(">%dH" % count, pdu[6:6 + 2 * count])):
                self.write(address + i, value)
            return pdu[:5]
        return bytes([function | 0x80, 1])


def request_length(data):
    """The length of the request frame at the start of data, or None while it is unknown."""
    if len(data) < 2:
        return None
    if data[1] == d.READ_FUNCTION:
        return 8
    if data[1] == d.WRITE_FUNCTION:
        return 9 + data[6] if len(data) >= 7 else None
    return len(data)


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the robot hand on a pseudo-terminal.")
    parser.add_argument("path", help="where to link the hand's serial port")
    parser.add_argument("--slave", type=int, default=1)
    parser.add_argument("--object-width", type=float, help="percent of the stroke at which closing stops on an object")
    parser.add_argument("--alarm", action="store_true", help="start in alarm")
    args = parser.parse_args()

    signal.signal(signal.SIGTERM, lambda *unused: sys.exit(0))
    master, serial = os.openpty()
    tty.setraw(serial)
    if os.path.lexists(args.path):
        os.remove(args.path)
    os.symlink(os.ttyname(serial), args.path)
    width = None if args.object_width is None else args.object_width * 10
    hand = Hand(width, args.alarm)
    print("hand: slave %d on %s" % (args.slave, args.path), flush=True)
    data = b""
    try:
        while True:
            if not select.select([master], [], [], 0.1)[0]:
                data = b""  # a frame is never split by a pause
                continue
            data += os.read(master, 256)
            length = request_length(data)
            while length is not None and len(data) >= length:
                frame, data = data[:length], data[length:]
                if frame[0] == args.slave and len(frame) > 4 \
                        and d.crc16(frame[:-2]) == struct.unpack("<H", frame[-2:])[0]:
                    os.write(master, d.with_crc(frame[:1] + hand.answer(frame[1:-2])))
                length = request_length(data)
    except KeyboardInterrupt:
        pass
    finally:
        os.remove(args.path)


if __name__ == "__main__":
    sys.exit(main())
